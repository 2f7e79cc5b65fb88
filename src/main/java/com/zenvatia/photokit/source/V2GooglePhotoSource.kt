/*
 * Declares an empty class with no members, constructor parameters or supertypes.
 */
package com.zenvatia.photokit.source

class V2GooglePhotoSource
