/*
 * Runnable that replaces the page's step list with numbered instructions. It empties the steps
 * panel and the tracked step components, adds a number label and a wrapped text area per row,
 * revalidates and scrolls back to the top.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import com.sonyericsson.cs.ma.fc.core.instruction.Instruction;
import com.sonyericsson.cs.ma3.updateservice.ui.components.TextLabel;
import com.sonyericsson.cs.ma3.updateservice.ui.components.WrappedTextArea;

import java.util.List;

import javax.swing.JScrollBar;

class RebuildStepsTask implements Runnable {
    final FeatureFlags page;
    private final List<Instruction> rows;
    /**
     * Layout constraint for each instruction text, decoded once in the static block.
     */
    private static final String rowConstraint;
    
    static {
    	rowConstraint = decode("");
    }

    RebuildStepsTask(final FeatureFlags page, final List<Instruction> rows) {
        this.page = page;
        this.rows = rows;
    }

    @Override
	public void run() {
		if (FeatureFlags.getStepsPanel(page).getComponentCount() > 0) {
			FeatureFlags.getStepsPanel(page).removeAll();
		}
		// The tracked list is cleared along with the panel so it holds only the rows added below.
		FeatureFlags.getStepComponents(page).clear();
		// Numbers start at 1; three rows are labeled 1, 2 and 3.
		int stepNo = 1;
		for (Instruction step : rows) {
			TextLabel stepNoLabel =  new TextLabel(Integer.toString(stepNo));
			WrappedTextArea instructionText = new WrappedTextArea(step.getText());
			// The number label is added with no constraint; only the text area uses rowConstraint.
			FeatureFlags.getStepsPanel(page).add(stepNoLabel);
			FeatureFlags.getStepsPanel(page).add(instructionText, rowConstraint);
			// Both components are tracked so ShowConnectPanelTask can disable them later.
			FeatureFlags.getStepComponents(page).add(stepNoLabel);
			FeatureFlags.getStepComponents(page).add(instructionText);
			stepNo++;
		}
		page.revalidate();
		JScrollBar bar = FeatureFlags.getScrollPane(page).getVerticalScrollBar();
		// Scrolls to the minimum, which is the top, so the first step is in view.
		bar.setValue(bar.getMinimum());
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
                case 0: rnd = 95; break;
                case 1: rnd = 107; break;
                case 2: rnd = 48; break;
                case 3: rnd = 45; break;
                default: rnd = 48; break;
            }
            xor += (char)(thisC ^ rnd);
        }
        return xor.intern();
    }
}
