/*
 * Declares no fields, so a row's metaData contributes no values through it.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductListRowMetaData;

public class V2ProductListRowMetaData implements IProductListRowMetaData {

}
