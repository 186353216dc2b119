package me.shihao.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

// Stands in for the XRadioGroup library (me.shihao.library): a LinearLayout whose RadioButtons,
// nested at any depth, are checked one at a time.
public class XRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(XRadioGroup group, int checkedId);
	}

	private OnCheckedChangeListener listener;
	private RadioButton checked;

	private final CompoundButton.OnCheckedChangeListener buttonListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (!isChecked) {
				if (button == checked) {
					checked = null;
				}
				return;
			}
			if (button == checked) {
				return;
			}
			RadioButton old = checked;
			checked = (RadioButton) button;
			if (old != null) {
				old.setChecked(false);
			}
			if (listener != null) {
				listener.onCheckedChanged(XRadioGroup.this, button.getId());
			}
		}
	};

	public XRadioGroup(Context context) {
		super(context);
	}

	public XRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	// Inflation adds a child with its own children already in it, so the whole subtree is watched here.
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		watch(child);
	}

	private void watch(View view) {
		if (view instanceof RadioButton) {
			((RadioButton) view).setOnCheckedChangeListener(buttonListener);
			if (((RadioButton) view).isChecked()) {
				buttonListener.onCheckedChanged((RadioButton) view, true);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				watch(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
