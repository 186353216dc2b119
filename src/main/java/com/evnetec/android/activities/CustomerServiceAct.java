/*
 * Shows a contact screen where tapping a view either copies a bundled raw image into the DCIM
 * folder or passes the view's displayed text to another app through an intent. onCreate inflates
 * the layout and then wires each view in turn. The two image handlers call the save methods and
 * show a toast only when the save returns without throwing. The phone, mail and website handlers
 * read their TextView's current text at tap time, so the layout's texts decide where each intent
 * points.
 */
package com.evnetec.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.daguanyun.R;

import app.settings.ToastHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * 描述：关于本应用(客服服务)界面
 */
public class CustomerServiceAct extends Activity {

    private ImageView customerServiceImage;
    private TextView phoneText;
    private TextView emailText;
    private Button backButton;
    private TextView websiteText;
    private ImageView bigViewImage;

    /**
     * 将res/raw下的公众号图片复制到DCIM目录
     */
    public void saveBigViewImage(String fileName) throws IOException {
        // The target is a fixed DCIM path. FileOutputStream opens it without append, so an
        // existing file with the same name is overwritten.
        File file = new File("/mnt/sdcard/DCIM/", fileName);
        // Both streams are try-with-resources, so they are closed even when reading or writing
        // throws; the IOException still reaches the caller.
        try (InputStream inputStream = getResources().openRawResource(R.raw.bigview_public);
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int len;
            // The whole resource is gathered in memory first and then written in one call; for a
            // 300 KB image, about 300 KB sits in this buffer before anything reaches disk.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // read returns -1 at end of stream, and each pass copies only the len bytes actually
            // read; a final short read of 200 bytes appends just those 200.
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            byte[] buffer2 = bos.toByteArray();
            fileOutputStream.write(buffer2);
            bos.close();
            fileOutputStream.flush();
        }
    }

    /**
     * Uses the same copy steps and the same fixed DCIM folder as saveBigViewImage, but reads the
     * customer_service raw resource, so a change to the target folder has to be made in both
     * methods.
     */
    public void saveCustomerServiceImage(String fileName) throws IOException {
        File file = new File("/mnt/sdcard/DCIM/", fileName);
        try (InputStream inputStream = getResources().openRawResource(R.raw.customer_service);
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int len;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            byte[] buffer2 = bos.toByteArray();
            fileOutputStream.write(buffer2);
            bos.close();
            fileOutputStream.flush();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerservice);

        // 保存公众号二维码
        bigViewImage = findViewById(R.id.iv_bigview_public);
        bigViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The toast comes after the save inside try, so it appears only when the copy
                    // finished; any failure is only printed as a stack trace and the user sees
                    // nothing.
                    saveBigViewImage("微信公众号.jpg");
                    ToastHelper.showToastById(CustomerServiceAct.this, R.string.toast_baocun, Toast.LENGTH_SHORT);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // 客服二维码
        customerServiceImage = findViewById(R.id.iv_customer_service);
        customerServiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //存完进行提示
                try {
                    saveCustomerServiceImage("微信客服号.png");
                    ToastHelper.showToastById(CustomerServiceAct.this, R.string.toast_baocun, Toast.LENGTH_SHORT);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // 拨打客服电话的点击事件
        phoneText = findViewById(R.id.tv_haoma);
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取点击到的文本
                String clickedPhone = phoneText.getText().toString();
                // A blank or whitespace-only text opens no dialer; otherwise the trimmed text
                // becomes the tel: number.
                if (clickedPhone != null && clickedPhone.trim().length() > 0) {
                    // ACTION_DIAL only fills in the dialer, and the user still places the call, so
                    // no call permission is needed here.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + clickedPhone.trim()));
                    startActivity(intent);
                }
            }
        }); // 电话结束
        // 调用邮件
        emailText = findViewById(R.id.tv_mail);
        emailText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto: URI targets mail apps; the address is the view's
                // trimmed text, and the subject and body are preset as extras.
                Intent data = new Intent(Intent.ACTION_SENDTO);
                data.setData(Uri.parse("mailto:" + emailText.getText().toString().trim()));
                data.putExtra(Intent.EXTRA_SUBJECT, "关于大观云图问题");
                data.putExtra(Intent.EXTRA_TEXT, "以下是问题的详细描述：");
                startActivity(data);
            }
        });

        //打开网址
        websiteText = findViewById(R.id.tv_guanwangdizhi);
        websiteText.setOnClickListener(v -> {
            String url = websiteText.getText().toString().trim();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        });

        // 返回按钮的点击事件
        backButton = findViewById(R.id.bt_back);
        // finish() closes this screen and returns to whatever started it.
        backButton.setOnClickListener(v -> finish());
    }

}
