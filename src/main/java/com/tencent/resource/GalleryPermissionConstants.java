package com.tencent.resource;

/**
 * Permission constants.
 */
public final class GalleryPermissionConstants {

	/**
	 * Permission name for the gallery provider.
	 */
	public static final String GALLERY_PROVIDER_AUTHORITY = "com.tencent.gallery.permission.GALLERY_PROVIDER";

}
