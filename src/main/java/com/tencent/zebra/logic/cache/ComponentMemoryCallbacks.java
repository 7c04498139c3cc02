/*
 * Forwards system memory callbacks to CacheManager, turning ComponentCallbacks2 trim levels into
 * the manager's trim codes.
 */
package com.tencent.zebra.logic.cache;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

class ComponentMemoryCallbacks implements ComponentCallbacks2 {

	final CacheManager manager;
	
	ComponentMemoryCallbacks( CacheManager manager ) {
		this.manager = manager;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onLowMemory() {
		manager.onLowMemory();
	}

	@Override
	public void onTrimMemory( int level ) {
		// Checked from the highest threshold down: COMPLETE gives 0 and MODERATE gives 1.
		// BACKGROUND and UI_HIDDEN give 2 and 3, which onLowMemoryTrim only logs, and lower levels
		// call nothing.
		if ( level >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE )
			manager.onLowMemoryTrim( 0 );
		else if ( level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE )
			manager.onLowMemoryTrim( 1 );
		else if ( level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND)
			manager.onLowMemoryTrim( 2 );
		else if ( level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
			manager.onLowMemoryTrim( 3 );
	}

}
