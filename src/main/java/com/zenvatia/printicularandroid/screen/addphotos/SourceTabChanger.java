/*
 * Callback for switching the screen to another photo source type.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

public interface SourceTabChanger {
    void changeSource(EnumSourceType sourceType);
}
