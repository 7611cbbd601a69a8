/*
 * Supplies images, cell text, tooltips and fonts for one column of the service list table, chosen
 * by the column index given at construction. Column 0 shows only a status image, columns 1 to 8
 * show item fields as text, and active items are drawn in italics. The two entries in texts are
 * decoded once in a static block: the first is the font registry key and the second is the column
 * 0 tooltip.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.MnemonicStripper;

public class ServiceListLabelProvider extends ColumnLabelProvider {
    private final int column;
    private final Image checkedImage;
    private final Image uncheckedImage;
    private final Image notApplicableImage;
    private final Image invalidImage;

    private Font regularFont;
    private Font italicFont;
    private static final String[] texts;

    static {
        final String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        texts = decoded;
    }

    /**
     * XOR-decodes a string with a repeating five-value key.
     */
    private static String decode(final String encoded) {
        // Each char is XORed with the key picked by its index modulo 5; for example, index 7 gives
        // 7 % 5 = 2 and key 21. Applying decode twice returns the input, and the result is
        // interned.
        final char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            final int key;
            switch (index % 5) {
            case 0:
                key = 4;
                break;
            case 1:
                key = 44;
                break;
            case 2:
                key = 21;
                break;
            case 3:
                key = 121;
                break;
            default:
                key = 68;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    public ServiceListLabelProvider(final int column, final Image checkedImage, final Image uncheckedImage,
            final Image notApplicableImage, final Image invalidImage) {
        this.column = column;
        this.checkedImage = checkedImage;
        this.uncheckedImage = uncheckedImage;
        this.notApplicableImage = notApplicableImage;
        this.invalidImage = invalidImage;
        // Both fonts are looked up in the shared JFace font registry under the same key, with the
        // italic one taken as the registry's italic variant of that font.
        this.regularFont = JFaceResources.getFontRegistry().get(texts[0]);
        this.italicFont = JFaceResources.getFontRegistry().getItalic(texts[0]);
    }

    public Image getImage(final Object element) {
        if (element instanceof ServiceListItem) {
            // Only column 0 has an image. The local test runs before the remote one, so an item
            // that is both shows the not-applicable image.
            if (this.column == 0) {
                if (((ServiceListItem) element).isLocal())
                    return this.notApplicableImage;
                if (((ServiceListItem) element).isRemote())
                    return this.invalidImage;
                return ((ServiceListItem) element).isSelected() ? this.checkedImage : this.uncheckedImage;
            }
        }
        return null;
    }

    public String getText(final Object element) {
        if (element instanceof ServiceListItem) {
            final ServiceListItem serviceListItem = (ServiceListItem) element;
            // Columns 1 to 8 map to item getters. Column 0 and any other index give an empty
            // string, while non-item elements give null.
            switch (column) {
            case 1:
                return serviceListItem.getTitle();
            case 2:
                return serviceListItem.getDetails();
            case 3:
                return serviceListItem.getTags();
            case 4:
                return serviceListItem.getStartTime();
            case 5:
                return serviceListItem.getEndTime();
            case 6:
                return serviceListItem.getStartTimeText();
            case 7:
                return serviceListItem.getEndTimeText();
            case 8:
                return serviceListItem.getScriptId();
            default:
                return "";
            }
        }
        return null;
    }

    public String getToolTipText(final Object element) {
        if (element instanceof ServiceListItem) {
            final ServiceListItem serviceListItem = (ServiceListItem) element;
            // Tooltips differ from cell text in columns 2 and 3, which use getSummary and
            // getLabels, and columns 1 to 3 have mnemonics stripped. An index outside 0 to 8 falls
            // out of the switch and returns null.
            switch (column) {
            case 0:
                return texts[1];
            case 1:
                return MnemonicStripper.stripMnemonics(serviceListItem.getTitle());
            case 2:
                return MnemonicStripper.stripMnemonics(serviceListItem.getSummary());
            case 3:
                return MnemonicStripper.stripMnemonics(serviceListItem.getLabels());
            case 4:
                return serviceListItem.getStartTime();
            case 5:
                return serviceListItem.getEndTime();
            case 6:
                return serviceListItem.getStartTimeText();
            case 7:
                return serviceListItem.getEndTimeText();
            case 8:
                return serviceListItem.getScriptId();            }
        }
        return null;
    }

    public Font getFont(final Object element) {
        if (element instanceof ServiceListItem) {
            // Active items use the italic font and all other items the regular one.
            return ((ServiceListItem) element).isActive() ? this.italicFont : this.regularFont;
        }

        return null;
    }
}
