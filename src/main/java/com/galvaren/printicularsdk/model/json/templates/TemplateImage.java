package com.galvaren.printicularsdk.model.json.templates;

import java.io.Serializable;

/**
 * An image entry of a card template; nothing reads its values.
 */
public class TemplateImage implements Serializable {
}
