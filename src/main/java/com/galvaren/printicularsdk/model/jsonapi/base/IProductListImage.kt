/*
 * Image attached to a product list, with URL, name, mime type, hash and metadata. Its size, height
 * and width return 0 unless an implementation overrides them.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

 interface IProductListImage{
   fun getUrl(): String?
   fun getName(): String?
   fun getMimeType(): String?
   fun getSize(): Int{ return 0 }
   fun getHeight(): Int{ return 0 }
   fun getWidth(): Int{ return 0 }
   fun getHash(): String?
   fun getProductListImageMetaData(): IProductListImageMetaData?
}
