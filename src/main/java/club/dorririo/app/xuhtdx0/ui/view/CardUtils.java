package club.dorririo.app.xuhtdx0.ui.view;

import android.os.Build;
import android.support.v7.widget.CardView;

/**
 * Tints a card's shadow: the spot shadow (under the card) gets the start colour and the ambient
 * shadow (around it) the end colour. Shadow colours exist from Android 9; older systems keep grey.
 */
public class CardUtils {
    public static void setCardShadowColor(CardView card, int startColor, int endColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            card.setOutlineSpotShadowColor(startColor);
            card.setOutlineAmbientShadowColor(endColor);
        }
    }
}
