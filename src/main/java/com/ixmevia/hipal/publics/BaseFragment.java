/*
 * Fragment base that implements BaseFragmentCallback with empty view, listener and result hooks,
 * so subclasses override only the ones they use.
 */
package com.ixmevia.hipal.publics;

import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment implements BaseFragmentCallback{

	@Override
	public void initView() {
		
	}

	@Override
	public void initListener() {
		
	}
	
	@Override
	public Context getContext(){
		return null;
	
	}

	@Override
	public void resultBack(Object... param) {
		
	}

}
