/*
 * Callback that lets a component ask its host to show another fragment.
 */
package com.ralrinex;

import com.ralrinex.base.AppBaseFragment;

public interface OnFragmentReplaceListener {
	
	public void replaceFragment(AppBaseFragment fragment);
	
}
