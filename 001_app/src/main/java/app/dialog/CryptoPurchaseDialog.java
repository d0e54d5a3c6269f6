/*
 * Shows payment details for a cryptocurrency purchase: the crypto amount, an optional fiat amount,
 * a description and the receiving address. For BTC and BCH amounts it also shows a QR code of a
 * payment URI. Everything is built in the constructor. The QR bitmap is kept in qrBitmap so the
 * save button writes the same image to the gallery. show stores the created dialog so the OK
 * button's listener can dismiss it. Back presses and outside taps do not close it.
 */
package app.dialog;

import app.cloner.icon.LogUtils;
import app.core2.AppUtils;
import app.core2.BitmapDecoder;
import app.core2.ViewUtils2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.purchase.api.dto.CryptoPurchaseDto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class CryptoPurchaseDialog extends AlertDialog.Builder {

    public final CryptoPurchaseDto purchase;
    public Bitmap qrBitmap;
    public AlertDialog dialog;

    @SuppressLint({"InflateParams", "SetTextI18n"})
    public CryptoPurchaseDialog(Context context, CryptoPurchaseDto purchase) {
        super(context);

        this.purchase = purchase;

        String cryptoAmount = purchase.getCryptoAmount();

        // qrDestination stays null for amounts with any other prefix, and a null value skips all
        // QR image and save-button setup below.
        String qrDestination;
        try {
            qrDestination = null;
            if (cryptoAmount.startsWith("BTC ")) {
                // For example, an amount of "BTC 0.0012" drops the four-character prefix and
                // yields "bitcoin:" + address + "?amount=0.0012". URLEncoder escapes any character
                // that is not URI-safe.
                qrDestination = "bitcoin:" + purchase.getAddress() + "?amount=" + URLEncoder.encode(cryptoAmount.substring(4), "UTF-8");
            } else if (cryptoAmount.startsWith("BCH ")) {
                qrDestination = "bitcoincash:" + purchase.getAddress() + "?amount=" + URLEncoder.encode(cryptoAmount.substring(4), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            LogUtils.logWarning("d1", e);
            qrDestination = null;
        }

        View container = LayoutInflater.from(context).inflate(R.layout.purchase_alert_popup, null);

        setView(container);

        TextView cryptoAmountView = container.findViewById(R.id.textViewCryptoAmount);
        cryptoAmountView.setText(cryptoAmount);

        String paymentAmount = purchase.getAmount();
        // The fiat line appears only when the DTO supplies a non-empty value, shown in
        // parentheses, e.g. "(9.99 USD)".
        if (!TextUtils.isEmpty(paymentAmount)) {
            TextView paymentAmountView = container.findViewById(R.id.textViewAmount);
            paymentAmountView.setText("(" + paymentAmount + ")");
            paymentAmountView.setVisibility(View.VISIBLE);
        }

        TextView descriptionView = container.findViewById(R.id.title);
        descriptionView.setText(purchase.getDescription());

        if (qrDestination != null) {
            // The code is requested at 240 dp in pixels; the bitmap then takes the matrix's own
            // width and height rather than assuming that size.
            int qrSize = ViewUtils2.dpToPx(context, 240.0F);
            HashMap hints = new HashMap<>();
            Bitmap.CompressFormat imageOutputFormat = Bitmap.CompressFormat.PNG;

            // Colours of the set and unset modules
            int[] imageOutput = {Color.BLACK, Color.WHITE};
            QRCodeWriter writer = new QRCodeWriter();
            try {
                BitMatrix matrix = writer.encode(qrDestination, BarcodeFormat.QR_CODE, qrSize, qrSize, hints);
                Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
                // Copies the matrix into the bitmap one pixel at a time, black where a module is
                // set and white elsewhere.
                for (int y = 0; y < matrix.getHeight(); y++)
                    for (int x = 0; x < matrix.getWidth(); x++)
                        bitmap.setPixel(x, y, matrix.get(x, y) ? imageOutput[0] : imageOutput[1]);
                this.qrBitmap = bitmap;

                container.findViewById(R.id.imageViewContainer).setVisibility(View.VISIBLE);

                ImageView qrImageView = container.findViewById(R.id.qrImageView);
                qrImageView.setImageBitmap(this.qrBitmap);
                String qrUri = qrDestination;
                // Tapping the code sends the payment URI to any app registered for its scheme. If
                // none can take it, startActivity throws and the user gets a toast instead of a
                // crash.
                qrImageView.setOnClickListener(v -> {
                    try {
                        Uri uri = Uri.parse(qrUri);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        LogUtils.logWarning("d1", e);
                        AppUtils.showToastRes(R.string.error_failed_to_start_viewer);
                    }
                });
                qrImageView.setVisibility(View.VISIBLE);
            } catch (WriterException e2) {
                // A failure to encode becomes an unchecked exception, so the constructor fails
                // rather than showing a dialog without its code.
                throw new IllegalStateException("Failed to create QR image from text due to underlying exception", e2);
            }
        }

        TextView addressView = container.findViewById(R.id.textViewAddress);
        addressView.setText(this.purchase.getAddress());
        addressView.setTypeface(Typeface.MONOSPACE);
        // Tapping the address copies it as unlabelled plain text and confirms with a toast; any
        // failure is only logged.
        addressView.setOnClickListener(v -> {
            try {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, this.purchase.getAddress());
                clipboard.setPrimaryClip(clip);

                AppUtils.showToastRes(R.string.copied_to_clipboard);
            } catch (Exception e) {
                LogUtils.logWarning("a.b.a.b1.d1", e);
            }
        });


        if (qrDestination != null) {
            Button saveQrImageButton = container.findViewById(R.id.saveQrImageButton);
            saveQrImageButton.setOnClickListener(v -> {
                // The purchase description serves as both the title and the description of the
                // saved image. A null result from saveToGallery counts as failure.
                if (BitmapDecoder.saveToGallery(getContext().getContentResolver(), this.qrBitmap, this.purchase.getDescription(), this.purchase.getDescription()) != null) {
                    AppUtils.showToastRes(R.string.image_saved_to_gallery);
                } else {
                    AppUtils.showToastRes(R.string.image_failed_to_save);
                }
            });
            saveQrImageButton.setVisibility(View.VISIBLE);
        }

        Button okButton = container.findViewById(R.id.buttonOk);
        okButton.setOnClickListener(v -> {
            // The dialog field is set only in show, so this button relies on the dialog having
            // been opened through this class's show.
            dialog.dismiss();
        });

        setCancelable(false);
    }

    @Override
    public AlertDialog show() {
        dialog = super.show();
        return dialog;
    }

}
