package com.sonyericsson.cs.ma3.updateservice.ui.page.product.type;

import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.model.ProductModel;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.FontFactory;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The form-factor filter of the product page: one toggle for each form factor the products have. Choosing one fires
 * a change of the property {@link #FORM_FACTOR_PROPERTY} (old value never null once a choice was made).
 */
public class ProductTypeSelector extends JPanel {
    private static final long serialVersionUID = 1L;

    /** The property fired when the user chooses a form factor. */
    public static final String FORM_FACTOR_PROPERTY = "formFactor";

    private FormFactor selected;

    public ProductTypeSelector(final ProductModel selection, final Set<FormFactor> types) {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        setOpaque(false);
        final ButtonGroup group = new ButtonGroup();
        for (final FormFactor type : types) {
            final JToggleButton button = new JToggleButton(type.name());
            button.setFont(FontFactory.getFont(11));
            button.setForeground(ColorScheme.FOREGROUND);
            button.setFocusable(false);
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent event) {
                    select(type);
                }
            });
            group.add(button);
            add(button);
        }
        selected = null;
    }

    /**
     * @return the form factor the user chose, or null while none is chosen
     */
    public FormFactor getSelectedFormFactor() {
        return selected;
    }

    private void select(final FormFactor type) {
        final FormFactor old = selected;
        selected = type;
        firePropertyChange(FORM_FACTOR_PROPERTY, old == null ? "" : old, type);
    }
}
