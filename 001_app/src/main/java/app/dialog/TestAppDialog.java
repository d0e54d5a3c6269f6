/*
 * Extends WebPageDialog with a title, a hint and an optional documentation URL, and adds a button
 * that opens the premium purchase screen when the context is MainActivity. The second constructor
 * derives these from a CloneOption: the title comes from its titleResId and the URL from the first
 * value of its DocumentationUrl annotation, or null. Unless test apps are disabled in Config, it
 * also shows a message whose {{TEST_APP}} placeholder is replaced with a clickable link.
 */
package app.dialog;

import app.clone.settings.base.CloneOption;
import app.clone.settings.base.DocumentationUrl;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ixletia.appcloner.Config;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;

public class TestAppDialog extends WebPageDialog {

    public TestAppDialog(Context context, @StringRes int title, @StringRes int hintRes, @Nullable String url) {
        super(context, title, hintRes, url);
        // The button is added only for MainActivity because its handler casts the context to that
        // type.
        if (context instanceof MainActivity) {
            setPositiveButton(R.string.dup_0x7f1202ec, (dialog, which) -> {
                MainActivity activity = (MainActivity) context;
                activity.showPremiumPurchase();
            });
        }
    }

    public TestAppDialog(Context context, CloneOption clone) {
        // With no annotation the URL is null; an annotation with an empty value array would throw
        // here.
        this(context, clone.titleResId, R.string.dup_0x7f12045b,
                clone.getClass().getAnnotation(DocumentationUrl.class) != null
            ? clone.getClass().getAnnotation(DocumentationUrl.class).value()[0] : null);
        // dialogView comes from WebPageDialog.
        TextView messageView = dialogView.findViewById(R.id.dup_0x7f0a00f4);
        if (!Config.CURRENT.disableTestApp) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(R.string.dup_0x7f12045d);
            // Needed so the link inserted below responds to taps.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            // The substitution runs on the text already set from the resource; Html.fromHtml turns
            // the anchor into a clickable span.
            messageView.setText(TextUtils.replace(messageView.getText(), new String[]{"{{TEST_APP}}"},
                    new CharSequence[] {Html.fromHtml("<a href=\"https://play.google.com/store/apps/details?id=com.alphabetlabs.deviceinfo\">Device Info</a>")}));
        }
    }
}
