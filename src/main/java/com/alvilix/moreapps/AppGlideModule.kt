/*
 * Declares the app's Glide module, with default settings, for Glide's annotation processing.
 */
package com.alvilix.moreapps

import com.bumptech.glide.annotation.GlideModule

@GlideModule
class AppGlideModule : com.bumptech.glide.module.AppGlideModule() {

}
