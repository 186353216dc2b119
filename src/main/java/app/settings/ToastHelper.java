/*
 * Shows a toast that uses the custom_toast layout, centred on screen and raised above centre.
 * showToastById resolves a string resource and passes it to showToast.
 */
package app.settings;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetec.android.activities.MainActivity;
import com.mobile.daguanyun.R;

public class ToastHelper {
    public static void showToastById(Context context, int resId, int duration) {
        String content = context.getResources().getString(resId);
        showToast(context, content, duration);
    }

    public static void showToast(Context context, String content, int duration) {
        // The layout is inflated with MainActivity's inflater rather than the given context, so
        // MainActivity.instance must be set before any toast is shown.
        LayoutInflater inflater = MainActivity.instance.getLayoutInflater();
        View toastView = inflater.inflate(R.layout.custom_toast, null);
        TextView textView = (TextView) toastView.findViewById(R.id.text_view);
        textView.setText(content);
        Toast toast = new Toast(context);
        toast.setView(toastView);
        // A negative y offset of 400 pixels moves the toast upward from the centre.
        toast.setGravity(Gravity.CENTER, 0, -400);
        // Toast.LENGTH_LONG is 1, so only 1 gives a long toast and any other value gives a short
        // one.
        toast.setDuration(duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

}
