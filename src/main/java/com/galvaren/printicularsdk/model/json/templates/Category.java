package com.galvaren.printicularsdk.model.json.templates;

import java.io.Serializable;

/**
 * A category entry of a card template; nothing reads its values.
 */
public class Category implements Serializable {
}
