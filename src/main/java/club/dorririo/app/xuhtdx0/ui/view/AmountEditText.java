package club.dorririo.app.xuhtdx0.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A field for an amount of money: digits with at most two decimals ("12", "0.5", "12.30").
 * An edit that would leave anything else (a second point, a third decimal, a leading point or
 * a leading zero before a digit) is refused, so the text always parses as a number or is empty.
 */
public class AmountEditText extends EditText {
    private static final String AMOUNT = "(0|[1-9]\\d*)(\\.\\d{0,2})?";

    public AmountEditText(Context context) {
        this(context, null);
    }

    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                return result.isEmpty() || result.matches(AMOUNT) ? null : dest.subSequence(dstart, dend);
            }
        }});
    }
}
