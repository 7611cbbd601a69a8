/*
 * Runnable that appends instructions to a page's steps panel: first a blank muted label, then one
 * wrapped text area per instruction. The page is then revalidated and scrolled to the bottom when
 * a scroll bar shows.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import com.sonyericsson.cs.ma.fc.core.instruction.Instruction;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.components.TextLabel;
import com.sonyericsson.cs.ma3.updateservice.ui.components.WrappedTextArea;

import java.util.List;

import javax.swing.JScrollBar;

class AddInstructionsTask implements Runnable {
    final FeatureFlags page;
    private final List<Instruction> items;
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };

    AddInstructionsTask(final FeatureFlags page, final List<Instruction> items) {
        this.page = page;
        this.items = items;
    }

    @Override
	public void run() {
		TextLabel emptyLabel = new TextLabel("", ColorScheme.MUTED_COLOR);
		FeatureFlags.getStepsPanel(page).add(emptyLabel, STRINGS[1]);
		// Only the first instruction is added with STRINGS[2]; the loop switches every later one
		// to STRINGS[0].
		String constraint = STRINGS[2];
		for (Instruction instruction : items) {
			WrappedTextArea label = new WrappedTextArea(instruction.getText());
			FeatureFlags.getStepsPanel(page).add(label, constraint);
			constraint = STRINGS[0];
		}
		// The page is revalidated so the added rows are laid out.
		page.revalidate();
		final JScrollBar verticalBar = FeatureFlags.getScrollPane(page).getVerticalScrollBar();
    	// Scrolls only when the bar is visible; setting it to its maximum brings the last rows
    	// into view.
    	if (verticalBar.isVisible()) {
    		verticalBar.setValue(verticalBar.getMaximum());
    	}
	}
    
    // Decodes an XOR-masked string constant.
    private static String decode(final String input) {
        String xor = "";
        char[] chars = input.toCharArray();
        int length = chars.length;
        for (int index = 0; index < length; index++) {
            char thisC = chars[index];
            int rnd;
            switch (index % 5) {
                // The key depends on index % 5, so index 5 uses '[' again, just as index 0 does.
                case 0: rnd = '['; break;
                case 1: rnd = 2; break;
                case 2: rnd = '!'; break;
                case 3: rnd = '\u0012'; break;
                default: rnd = 101; break;
            }
            xor += (char)(thisC ^ rnd);
        }
        return xor.intern();
    }
}
