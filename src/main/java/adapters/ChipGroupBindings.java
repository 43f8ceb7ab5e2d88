package adapters;

import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.List;

import app.favorites.ArtistViewItem;
import choice.InfoItem;

/** Chip binding for the profile screen's detail and artist chips. */
public final class ChipGroupBindings {

    private ChipGroupBindings() {
    }

    /**
     * Rebuilds the group with one display-only chip per item. A null list leaves the chips in
     * place; null colours keep the chip style's own.
     */
    public static void setChips(ChipGroup group, List<?> items, Integer backgroundColor, Integer textColor) {
        if (items == null) {
            return;
        }
        group.removeAllViews();
        for (Object item : items) {
            Chip chip = new Chip(group.getContext());
            if (item instanceof InfoItem) {
                InfoItem info = (InfoItem) item;
                chip.setText(info.getText());
                chip.setChipIcon(ContextCompat.getDrawable(chip.getContext(), info.getIconRes()));
            } else if (item instanceof ArtistViewItem) {
                chip.setText(((ArtistViewItem) item).getName());
            } else {
                chip.setText(String.valueOf(item));
            }
            if (backgroundColor != null) {
                chip.setChipBackgroundColor(ColorStateList.valueOf(backgroundColor));
            }
            if (textColor != null) {
                chip.setTextColor(textColor);
            }
            chip.setClickable(false);
            group.addView(chip);
        }
    }
}
