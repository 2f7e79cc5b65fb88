/*
 * Declares no fields, so an entry's metaData contributes no values through it.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductListRowProductMetaData;

public class V2ProductListRowProductMetaData implements IProductListRowProductMetaData
{

}
