/*
 * Declares one query that reports whether something is currently in the foreground.
 */
package com.hyphenate.easeui.model;

public interface StateLisn {
	 boolean isForegroud();
}
