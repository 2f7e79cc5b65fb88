package com.galvaren.printicularsdk.model.jsonapi.content;

import java.io.Serializable;

/**
 * The version check entry of one platform; nothing reads its values yet.
 */
public class VersionCheckClient implements Serializable {
}
