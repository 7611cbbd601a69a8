package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.sonyericsson.cs.ma3.constants.resources.ImageLoader;

final class RowClickListener implements ActionListener {

    
    /**
     * Create a new row click listener which selects the row found at the
     * given point of the browser's table.
     * 
     * @param o
     *            the result panel instance
     * @param x
     *            the x coordinate of the clicked point
     * @param y
     *            the y coordinate of the clicked point
     */
    RowClickListener(ResultPanel o, int x, int y) {
        super();
        this.owner = o;
        this.pointX = x;
        this.pointY = y;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Log output
        BrowserPanel.getLogger().log(strings[3] + BrowserPanel.describe(owner.browser) + strings[2] + strings[0], ImageLoader.load(strings[1]));
        Point point = new Point(pointX, pointY);

        // Select the row under the clicked point
        int selectedRow = BrowserPanel.getTable(owner.browser).rowAtPoint( point);
        BrowserPanel.selectRow(owner.browser, selectedRow);
        
    }

    final ResultPanel owner;
    final int pointX, pointY;
	private static final String[] strings;

	static {
		// XOR-decode the embedded strings with a repeating five-step key
		String[] encoded = { "", "", "", "" };
		String[] out = new String[4];
		for (int s = 0; s < out.length; s++) {
			char[] chars = encoded[s].toCharArray();
			int s0 = 0;
			while (s0 < chars.length) {
				switch (s0 % 5) {
					case 0: chars[s0] ^= 0x01; break;
					case 1: chars[s0] ^= 0x62; break;
					case 2: chars[s0] ^= 0x30; break;
					case 3: chars[s0] ^= 0x18; break;
					default: chars[s0] ^= 0x13; break;
				}
				s0++;
			}
			out[s] = new String(chars).intern();
		}
		strings = out;
	}

}
