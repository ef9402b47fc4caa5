/*
 * Top tab bar for the inspection message screen: inbox, outbox and "mine" radio buttons report tab
 * indexes 0, 1 and 2 to a CheckMessageTopNavListener set by the host. The "mine" button and its
 * divider are shown only for manager levels 3 and 4. initView checks group child 0 before
 * attaching changeListener, so that first selection reaches the host only through setDefaultCheck.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.frag;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseFragment;
import com.belritia.xxjcy.model.ProcuratorialInfo.frag.interfac.CheckMessageTopNavListener;
import com.belritia.xxjcy.model.login.LoginOperate;

/**
 * 检察信息topNav
 *
 */
public class CheckMessageTopNavFrag extends BaseFragment {
	private RadioGroup checkMessageRdGroup;
	private RadioButton checkMineRadio, inBoxRadio, outBoxRadio;
	private View checkMineLine;
	private CheckMessageTopNavListener checkMessageTopNavListener;

	/**
	 * Must be called before the user changes tabs, because changeListener calls the listener
	 * without a null check; setDefaultCheck skips the call when it is null.
	 */
	public void setCheckMessageTopNavListener(
				CheckMessageTopNavListener checkMessageTopNavListener) {
		this.checkMessageTopNavListener = checkMessageTopNavListener;
	}

	@Override
	protected int getContentViewID() {
		return R.layout.check_message_nav_frag;
	}

	// BaseFragment
	@Override
	protected Context initContext() {
		return getActivity();
	}

	@Override
	protected boolean isInvalidateView() {
		return false;
	}

	// BaseFragment
	@Override
	protected void initView(View view) {
		checkMineRadio = (RadioButton) view.findViewById(R.id.checkMineRadio);
		checkMessageRdGroup = (RadioGroup) view
				.findViewById(R.id.checkMessageRdGroup);
		checkMineLine = view.findViewById(R.id.checkMineLine);
		inBoxRadio = (RadioButton) view.findViewById(R.id.inBoxRadio);
		outBoxRadio = (RadioButton) view.findViewById(R.id.outBoxRadio);
		super.initView(view);

		// Manager levels 3 and 4 see the extra tab and its divider line; for all other levels,
		// both are removed from the layout (GONE).
		if (LoginOperate.getManager(CTX) == 3 || LoginOperate.getManager(CTX) == 4) {
			checkMineLine.setVisibility(View.VISIBLE);
			checkMineRadio.setVisibility(View.VISIBLE);
		} else {
			checkMineLine.setVisibility(View.GONE);
			checkMineRadio.setVisibility(View.GONE);
		}
		// Runs before the change listener is attached, so this first selection is reported only if
		// the listener was already set.
		setDefaultCheck(0);

		checkMessageRdGroup.setOnCheckedChangeListener(changeListener);
	}
	
	/**
	 * Checks the group child at selIndex and reports selIndex to the listener directly.
	 */
	public void setDefaultCheck(int selIndex){
		setCheckedRadio(selIndex);
		if(checkMessageTopNavListener != null){
			checkMessageTopNavListener.setTabContent(selIndex);
		}
	}
	
	private void setCheckedRadio(int index){
		// index is a child position in the group, so a child that is not a RadioButton is left
		// unchecked.
		View childView = checkMessageRdGroup.getChildAt(index);
		if (childView instanceof RadioButton) {
			RadioButton radio = (RadioButton) childView;
			radio.setChecked(true);
		}
		
		// For index 1, the outbox text also turns blue, and the "mine" button is unchecked and
		// turned black.
		if(index == 1){
			outBoxRadio.setTextColor(getResources().getColor(R.color.commen_blue));
			checkMineRadio.setTextColor(Color.BLACK);
			checkMineRadio.setChecked(false);
		}
	}

	private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each branch colors the checked button blue and the others black, then reports its
			// tab index: inbox 0, outbox 1, mine 2.
			if (checkedId == R.id.inBoxRadio) {// 选中项蓝色，其他黑色
				inBoxRadio.setTextColor(getResources().getColor(R.color.commen_blue));
				outBoxRadio.setTextColor(Color.BLACK);
				checkMineRadio.setTextColor(Color.BLACK);
				checkMessageTopNavListener.setTabContent(0);
			} else if (checkedId == R.id.outBoxRadio) {
				outBoxRadio.setTextColor(getResources().getColor(R.color.commen_blue));
				inBoxRadio.setTextColor(Color.BLACK);
				checkMineRadio.setTextColor(Color.BLACK);
				checkMessageTopNavListener.setTabContent(1);
			} else if (checkedId == R.id.checkMineRadio) {
				checkMineRadio.setTextColor(getResources().getColor(R.color.commen_blue));
				outBoxRadio.setTextColor(Color.BLACK);
				inBoxRadio.setTextColor(Color.BLACK);
				checkMessageTopNavListener.setTabContent(2);
			}
		}
	};
}
