/*
 * Carries out a confirmed delete from the dialog that DeleteListener opens, using the entry, row
 * holder and adapter that listener captured. It removes the entry from each shared in-memory list
 * that holds it and deletes the file from storage. It then asks the media scanner to recheck the
 * path, flags the bucket view for reload, redraws the grid and closes the dialog.
 */
package app.adapter;

import android.app.Dialog;
import android.view.View;

import com.evnetec.android.activities.ImageGridActivity;
import com.evnetec.android.activities.MainActivity;
import com.evnetec.android.tools.NetTool;
import com.mobile.daguanyun.R;

import app.connect.ImageBucketFragment;
import app.media.ImageUtils;

import java.io.File;

class ConfirmDeleteListener implements View.OnClickListener {
    final DeleteListener listener;
    final Dialog dialog;

    ConfirmDeleteListener(DeleteListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        listener.holder.deleteIcon.setImageResource(R.drawable.delete1);
        // Removal goes by object, not by the captured position, so it still finds the entry if
        // earlier deletes have shifted the list.
        ImageGridAdapter.items.remove(listener.entry);
        listener.adapter.unselectedPaths.remove(listener.entry.path);
        listener.adapter.selectedPaths.remove(listener.entry.path);
        // 从禁用列表和历史中删除路径
        if (MainActivity.disabledFiles.contains(listener.entry.path)) {
            MainActivity.disabledFiles.remove(listener.entry.path);
            MainActivity.disabledDirty = true;
        }
        if (MainActivity.historyFiles.contains(listener.entry.path)) {
            MainActivity.historyFiles.remove(listener.entry.path);
            MainActivity.historyDirty = true;
        }
        if (ImageUtils.pendingPaths.contains(listener.entry.path)) {
            // The pending queue is cleared by index, so the index is looked up first; the selected
            // count drops only when the path was pending.
            ImageUtils.removeAt(ImageUtils.pendingPaths.indexOf(listener.entry.path));
            ImageUtils.selectedCount--;
        }
        // An exception while deleting is printed and skipped, so the media scan, reload flag and
        // redraw below still run.
        try {
            File file = new File(listener.entry.path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetTool.scanMediaFile(listener.entry.path);
        ImageBucketFragment.pendingReload = true; // 标记需要刷新
        ImageGridActivity.gridAdapter.notifyDataSetChanged();
        dialog.cancel();
    }
}
