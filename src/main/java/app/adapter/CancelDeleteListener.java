/*
 * Handles the cancel button of the delete dialog that DeleteListener opens: it puts back the row's
 * normal delete icon, closes the dialog and redraws the shared image grid.
 */
package app.adapter;

import android.app.Dialog;
import android.view.View;

import com.evnetec.android.activities.ImageGridActivity;
import com.mobile.daguanyun.R;

class CancelDeleteListener implements View.OnClickListener {
    final DeleteListener listener;
    final Dialog dialog;

    CancelDeleteListener(DeleteListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        listener.holder.deleteIcon.setImageResource(R.drawable.delete1);
        dialog.cancel();
        ImageGridActivity.gridAdapter.notifyDataSetChanged();
    }
}
