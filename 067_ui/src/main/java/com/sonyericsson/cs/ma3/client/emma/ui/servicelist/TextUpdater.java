package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

class TextUpdater implements Runnable {

    final ColumnFilterComposite owner;

    private final String text;

    /**
     * Creates a new set text task.
     *
     * @param aowner the owner composite
     * @param atext new text to be set
     */
    TextUpdater(ColumnFilterComposite aowner, String atext) {
        owner = aowner;
        text = atext;
    }

    @Override
    public void run() {
        if ( !ColumnFilterComposite.getCountLabel(owner).isDisposed() ) {
            ColumnFilterComposite.getCountLabel(owner).setText(text);
            owner.layout();
        }
    }
}
