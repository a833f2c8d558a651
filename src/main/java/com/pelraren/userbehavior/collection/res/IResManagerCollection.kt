/*
 * Declares the resource-manager reports for browsing, formatting and menu operations. The
 * defaults, such as storageType "eMMC", are set here and also apply to calls made on
 * implementations.
 */
package com.pelraren.userbehavior.collection.res

interface IResManagerCollection {

    fun resourceManagerBrowse(
        action: String?,
        storageType: String = "eMMC",
        tab_name: String? = null,
        folder_path: String? = null,
        folder_location: String? = null,
    )

    fun resourceManagerFormat(action: String,windowFrom: String? = null,duration: Long? = null)

    fun resourceManagerMenuOp(resEntity: ResManagerEntity?)
}
