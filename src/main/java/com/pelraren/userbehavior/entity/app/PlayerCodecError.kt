/*
 * Holds the stream named in a player codec error record.
 */
package com.pelraren.userbehavior.entity.app

class PlayerCodecError {
    var stream: String? = null
}
