/*
 * Lets the user pick one product in three ways: a form-factor type selector, a market-name combo
 * box, or a cell in a product table. All three feed the shared ProductModel `selection`, which
 * fires property changes back to this page so the combo and the table stay in step with each
 * other. A SelectionEnabler enables the Next button only once the table has a selection. Helper
 * listener classes receive the page itself and reach its fields through the package-private static
 * accessors near the end. The product list is read once in the constructor, sorted, grouped by
 * form factor and handed to the table model.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product;

import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.model.ProductList;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.FontFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ButtonIcon;
import com.sonyericsson.cs.ma3.updateservice.ui.components.FittingLabel;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePage;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.type.ProductFilter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.type.ProductTypeSelector;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.model.ProductModel;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.gallery.ProductTable;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.gallery.ProductTableModel;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.gallery.SelectionEnabler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Acts as its own listener for table selection, for `selection` property changes and for combo
 * actions, so each callback below must work out which of these fired it.
 */
class ProductSelectPage extends BasePage implements ListSelectionListener,
                                                    PropertyChangeListener,
                                                    ActionListener {

    private static final long serialVersionUID = -9140546972271157441L;
    /**
     * Stored without a null check, unlike productModel; the helper listeners read it through
     * getPageModel.
     */
    private final Callback<ConfirmAction> pageModel;
    private final ProductList productModel;
    /**
     * Date-sorted list from the constructor; it backs the table model and the form-factor
     * grouping.
     */
    private final List<Product> products;
    /**
     * Starts as the same list object as `products`; only setFilteredProducts replaces it.
     */
    private List<Product> filteredProducts;
    /**
     * Holds one entry for every FormFactor constant, including empty lists for form factors with
     * no products, so lookups by any constant return a list rather than null.
     */
    private final Map<FormFactor, List<Product>> productsByFormFactor = new HashMap<FormFactor, List<Product>>();
    private final ProductTypeSelector typeSelector;
    private final ProductComboBox marketNameCombo;
    private final ProductTable productTable;
    private final ActionButton previousButton;
    private final ActionButton nextButton;
    /**
     * Shared selection state; the type selector, combo and table all write to it, and this page
     * listens to it.
     */
    private final ProductModel selection;
    /**
     * Filled by the static initializer; entries serve as layout constraints, property names,
     * component names, an icon key and the page title.
     */
    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        final String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        // Each entry is decoded on its own, and the mask position restarts at zero for every
        // entry.
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                final int mask;
                // The mask cycles every five characters: positions 0 to 4 use 93, 19, 7, 108 and
                // 102, and position 5 starts again at 93. For example, the character at position 7
                // gives 7 % 5 = 2 and is XORed with 7.
                switch (position % 5) {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 19;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    default:
                        mask = 102;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
            }
            // Interned so that equal decoded texts share one String instance.
            strings[index] = new String(chars).intern();
        }
    }

    /**
     * Requires a non-null productModel; the check runs after super() because the layout must be
     * passed to the superclass first.
     */
    ProductSelectPage(final ProductList productModel, final Callback<ConfirmAction> pageModel) {
        super(new MigLayout(strings[11]));
        if (productModel == null) {
            throw new IllegalArgumentException(strings[6]);
        }
        this.pageModel = pageModel;
        this.productModel = productModel;
        selection = new ProductModel();
        final JLabel typeLabel = new JLabel(USMessages.Product_Select_By_Type);
        final FittingLabel goToLabel = new FittingLabel(USMessages.Product_Go_Directly_To, 140);
        add(typeLabel);
        final JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
        separator.setFocusable(false);
        // The two labels are added before the type selector and combo they head, so in the layout
        // the headings come first.
        add(separator, strings[10]);
        add(goToLabel, strings[5]);
        goToLabel.fitToWidth();
        // The same list feeds the type set, the grouping and the table model, so all three share
        // one order.
        products = this.productModel.sortedByRtlDate();
        final Set<FormFactor> types = ProductFilter.getFormFactors(products);
        typeSelector = new ProductTypeSelector(selection, types);
        addTypeListener();
        // The page registers for two properties of `selection`; propertyChange tells them apart by
        // name.
        selection.addPropertyChangeListener(strings[0], this);
        selection.addPropertyChangeListener(strings[1], this);
        add(typeSelector);
        marketNameCombo = new ProductComboBox(this.productModel.getMarketNames());
        marketNameCombo.addActionListener(this);
        add(marketNameCombo, strings[7]);
        filteredProducts = products;
        groupByFormFactor(products);
        final ProductTableModel tableModel = new ProductTableModel(products);
        productTable = new ProductTable(tableModel);
        addTableKeyListener(tableModel);
        addTableMouseListener(tableModel);
        // Listening on both the row and the column selection models also catches a move to another
        // cell in the same row, which changes only the column selection.
        productTable.getSelectionModel().addListSelectionListener(this);
        productTable.getColumnModel().getSelectionModel().addListSelectionListener(this);
        final JScrollPane pane = new JScrollPane(productTable);
        // A separate viewport is built so it can be made opaque with the scheme's background
        // colour behind the table.
        final JViewport viewport = new JViewport();
        viewport.setView(productTable);
        viewport.setOpaque(true);
        viewport.setBackground(ColorScheme.BACKGROUND);
        pane.setViewport(viewport);
        add(pane, strings[4]);
        previousButton = new ActionButton(USMessages.Button_Previous, ButtonIcon.BACK);
        previousButton.setName(strings[8]);
        previousButton.addActionListener(new BackActionListener(this));
        nextButton = new ActionButton(USMessages.Button_Next, ButtonIcon.FORWARD);
        nextButton.setName(strings[9]);
        nextButton.addActionListener(new NextActionListener(this));
        // Starts disabled; the enabler registered below turns it on from table selection events.
        nextButton.setEnabled(false);
        final SelectionEnabler enabler = new SelectionEnabler(productTable, nextButton);
        productTable.getSelectionModel().addListSelectionListener(enabler);
        typeLabel.setFont(FontFactory.getFont(12));
        goToLabel.setFont(FontFactory.getFont(12));
        typeLabel.setForeground(ColorScheme.FOREGROUND);
        goToLabel.setForeground(ColorScheme.FOREGROUND);
        if (ProductPresenter.stepEnabled) {
            pageLoads++;
        }
    }

    // Methods /////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void setHost(final PageHost host) {
        // Shows the page header through the host, places the navigation buttons there and gives
        // keyboard focus to the market-name combo.
        host.showMessage(ImageLoader.loadIcon(strings[3]),
                USMessages.Product_SelectProduct, "", PageState.Product);
        host.addButtons(previousButton, nextButton);
        marketNameCombo.requestFocusInWindow();
    }

    public Product getSelectedProduct() {
        return selection.getProduct();
    }

    @Override
    public String getTitle() {
        return strings[2];
    }

    /**
     * Lays out and repaints as soon as the page joins a displayable hierarchy, so its sizes are
     * computed before first display.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        validate();
        repaint();
    }

    @Override
    public void valueChanged(final ListSelectionEvent event) {
        // Skips events fired while a selection is still changing, for example during a mouse drag,
        // and acts only on the final selection.
        if (!((ListSelectionModel) event.getSource()).getValueIsAdjusting()) {
            final Product product = getSelectedTableProduct();
            if (product != null) {
                selection.setProduct(productTable, product);
                if (!ProductPresenter.stepEnabled) {
                    return;
                }
            }
            selection.clear(productTable);
        }
    }

    /**
     * Returns null when either the row or the column is unselected (-1), or when the selected cell
     * holds something other than a Product.
     */
    private Product getSelectedTableProduct() {
        Product product = null;
        final int row = productTable.getSelectedRow();
        final int column = productTable.getSelectedColumn();
        if (row != -1 && column != -1) {
            final Object value = ((ProductTableModel) productTable.getModel()).getValueAt(row, column);
            if (value instanceof Product)
                product = (Product) value;
        }
        return product;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // The new value is cast to Product before the property name is checked.
        final Product newValue = (Product) event.getNewValue();
        final String propertyName = event.getPropertyName();
        // For the first property, the combo returns to its placeholder at index 0 and the table
        // selection is cleared.
        if (propertyName.equals(strings[0])) {
            marketNameCombo.setSelectedIndex(0);
            productTable.clearSelection();
        }
        if (propertyName.equals(strings[1])) {
            // When the table set the product, the combo shows that product's first market name.
            if (event.getSource() instanceof ProductTable) {
                marketNameCombo.setSelectedItem(newValue.getMarketNames().get(0));
            }
            // When the combo set a product whose form factor differs from the one in `selection`,
            // the selection is refreshed, the product is selected in the table and the combo item
            // is set again.
            if (event.getSource() instanceof ProductComboBox) {
                final FormFactor formFactor = selection.getProductDetails();
                if (newValue.getFormFactor().equals(formFactor) != true) {
                    selection.refresh(this);
                    productTable.selectProduct(newValue);
                    marketNameCombo.setSelectedItem(newValue.getMarketNames().get(0));
                }
            }
        }
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        // Only the market-name combo is registered with this listener, so the source cast always
        // succeeds here.
        final JComboBox comboBox = (JComboBox) event.getSource();
        // Index 0 means no choice, so picking it, or propertyChange resetting the combo to it,
        // changes nothing.
        if (comboBox.getSelectedIndex() != 0) {
            final MarketName marketName = (MarketName) comboBox.getSelectedItem();
            final Product product = productModel.getProductByMarketName(marketName);
            final FormFactor selectedFormFactor = selection.getProductDetails();
            // XOR with true negates the comparison, so refresh runs only when the product's form
            // factor differs from the selected one.
            if (product.getFormFactor().equals(selectedFormFactor) ^ true) {
                selection.refresh(marketNameCombo);
            }
            // Passing the combo as the source lets propertyChange take its ProductComboBox branch.
            selection.setProduct(marketNameCombo, product);
        }
    }

    /**
     * Does nothing when no product matches the name; otherwise the selection is queued on the
     * Swing event thread through SelectProductTask, so it runs after pending UI events.
     */
    public void selectProduct(final String imei) {
        final Product product = productModel.findProductByName(imei);
        if (product == null) {
            return;
        } else {
            SwingUtilities.invokeLater(new SelectProductTask(this, product));
        }
    }

    // Private Methods /////////////////////////////////////////////////////////////////////////////

    private void addTypeListener() {
        typeSelector.addPropertyChangeListener(new ProductSelectionListener(this));
    }

    private void addTableKeyListener(final ProductTableModel tableModel) {
        productTable.addKeyListener(new ProductKeyListener(this, tableModel));
    }

    private void addTableMouseListener(final ProductTableModel tableModel) {
        productTable.addMouseListener(new ProductMouseListener(this, tableModel));
    }

    /**
     * Static accessors give the helper listener and task classes in this package access to the
     * page's private state.
     */
    static Callback<ConfirmAction> getPageModel(final ProductSelectPage page) {
        return page.pageModel;
    }

    static ProductList getProductModel(final ProductSelectPage page) {
        return page.productModel;
    }

    static List<Product> getFilteredProducts(final ProductSelectPage page) {
        return page.filteredProducts;
    }

    /**
     * Replaces only the reference; the table model built in the constructor is not updated here.
     */
    static void setFilteredProducts(final ProductSelectPage page, final List<Product> products) {
        page.filteredProducts = products;
    }

    static Map<FormFactor, List<Product>> getProductsByFormFactor(final ProductSelectPage page) {
        return page.productsByFormFactor;
    }

    static ProductTypeSelector getTypeSelector(final ProductSelectPage page) {
        return page.typeSelector;
    }

    static ProductComboBox getMarketNameCombo(final ProductSelectPage page) {
        return page.marketNameCombo;
    }

    static ProductTable getProductTable(final ProductSelectPage page) {
        return page.productTable;
    }

    static ActionButton getPreviousButton(final ProductSelectPage page) {
        return page.previousButton;
    }

    static ProductModel getSelection(final ProductSelectPage page) {
        return page.selection;
    }

    /**
     * For each FormFactor constant, scans all products and collects those with that form factor,
     * so each list keeps the sorted order of the input. For example, three constants and ten
     * products make thirty comparisons.
     */
    private void groupByFormFactor(final List<Product> products) {
        final FormFactor[] categories = FormFactor.values();
        for (final FormFactor category : categories) {
            final List<Product> categoryProducts = new ArrayList<Product>();
            for (final Product product : products) {
                if (product.getFormFactor().equals(category)) {
                    categoryProducts.add(product);
                }
            }
            // put replaces any existing list for the same key, so a repeated call would rebuild
            // the map rather than append to it.
            productsByFormFactor.put(category, categoryProducts);
        }
    }
}
