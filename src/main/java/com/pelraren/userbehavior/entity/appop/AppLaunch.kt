/*
 * Holds one app launch as a package name and activity name, both nullable.
 */
package com.pelraren.userbehavior.entity.appop

class AppLaunch {
    var package_name: String? = null
    var activity_name: String? = null
}
