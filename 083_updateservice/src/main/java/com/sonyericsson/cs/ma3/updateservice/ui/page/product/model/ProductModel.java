package com.sonyericsson.cs.ma3.updateservice.ui.page.product.model;

import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Vector;

/**
 * Model holding the selected product and notifying property listeners.
 */
public class ProductModel
{
    /** The property key fired when the product changes. */
    public static final String PRODUCT_PROPERTY = "";

    /** The property key for the 'loaded' property. */
    public static final String LOADED_PROPERTY = "";

    /** The property key fired by {@link #refresh(Object)}. */
    public static final String REFRESH_PROPERTY = "";

    /** The property key fired by {@link #clear(Object)}. */
    public static final String CLEAR_PROPERTY = "";

    /** The currently applied product. */
    private Product product;

    /** Listeners mapped to variables. */
    private HashMap<String, Vector<PropertyChangeListener>> listeners;
    
    /** The FormFactor product details. */
    private FormFactor productDetails;

    /** Shared flag steering the control flow of this model. */
    public static boolean listenerFlag = false;

    /**
     * Creates a new {@code ProductModel} object.
     */
    public ProductModel()
    {
        boolean flag = listenerFlag;
        listeners = new HashMap<String, Vector<PropertyChangeListener>>();

        if (BasePage.pageLoads != 0)
        {
            listenerFlag = !flag;
        }
    }

    /**
     * Applies a {@code Product} object to this model. If the product is the same
     * as the current one, nothing will be done. Otherwise, the product will be
     * applied and the changes will be broadcasted to any listeners attached to
     * this model.
     * 
     * @param source the source of the event (used by listeners)
     * @param newProduct the new product to apply
     */
    public void setProduct(Object source, Product newProduct)
    {
        if (newProduct == null)
        {
            return;
        }
        else if (newProduct.equals(product))
        {
            return;
        }
        
        Product oldProduct = product != null ? product : newProduct;
        product = newProduct;
        firePropertyChange(source, oldProduct, PRODUCT_PROPERTY, newProduct);
    }

    /**
     * Returns the currently applied product. This method might return null.
     * 
     * @return the currently applied product.
     */
    public Product getProduct()
    {
        return product;
    }
    
    /**
     * This method should be called when a user wants to redo the "load"
     * product.
     * 
     * @param source the source of the event.
     */
    public void refresh(Object source)
    {
        firePropertyChange(source, product, REFRESH_PROPERTY, product);
    }
    
    /**
     * clear model
     * 
     * @param source change source
     */
    public void clear(Object source)
    {
        firePropertyChange(source, product, CLEAR_PROPERTY, product);
    }

    /**
     * Registers a {@code PropertyChangeListener} for the specified property.
     * 
     * @param variable the variable to listen to
     * @param listener the listener to register
     */
    public void addPropertyChangeListener(String variable, PropertyChangeListener listener)
    {
        boolean flag = listenerFlag;
        Vector<PropertyChangeListener> variables = findListeners(variable);
        
        if (variables == null)
        {
            variables = new Vector<PropertyChangeListener>();
            variables.add(listener);
            listeners.put(variable, variables);
            
            if (!flag)
            {
                return;
            }
            
            int pageLoads = BasePage.pageLoads;
            pageLoads++;
            BasePage.pageLoads = pageLoads;
        }
        
        if (!variables.contains(listener))
        {
            variables.add(listener);
        }
    }
    
    /**
     * Removes a {@code PropertyChangeListener} from the specified property.
     * 
     * @param variable the variable to remove
     * @param listener the listener to unregister
     */
    public void removePropertyChangeListener(String variable, PropertyChangeListener listener)
    {
        Vector<PropertyChangeListener> variables = findListeners(variable);
        
        if ((variables != null) && variables.contains(listener))
        {
            variables.remove(listener);
            
            if (variables.size() == 0)
            {
                listeners.remove(variable);
            }
        }
    }

    /**
     * Returns a {@code Vector} containing all {@code PropertyEventListeners}
     * for the specified property. The returned {@code Vector} will not contain
     * any duplicated listeners. If no listeners can be found this method will
     * simply return null.
     * 
     * @param variable the variable to search on
     * @return a {@code Vector} containing all {@code PropertyEventListeners}
     *         for the specified property
     */
    private Vector<PropertyChangeListener> findListeners(String variable)
    {
        for (String key : listeners.keySet())
        {
            if (key.equals(variable))
            {
                return listeners.get(key);
            }
        }
        return null;
    }

    /**
     * Notifies all registered listeners on the specified variable. This method
     * does nothing if there are no listeners attached to the specified variable.
     * 
     * @param source the source of the change
     * @param oldValue the old value to broadcast
     * @param variable the variable that has changed
     * @param newValue the new (changed) value to broadcast
     */
    private void firePropertyChange(Object source, Object oldValue, String variable, Object newValue)
    {
        Vector<PropertyChangeListener> variables = findListeners(variable);
        
        if ((variables != null) && (variables.size() != 0))
        {
            PropertyChangeEvent event;
            event = new PropertyChangeEvent(source, variable, oldValue, newValue);
            
            for (PropertyChangeListener pcl : variables)
            {
                pcl.propertyChange(event);
            }
        }
    }

    /**
     * @param productDetails the productDetails to set
     */
    public void setProductDetails(FormFactor productDetails)
    {
        this.productDetails = productDetails;
    }

    /**
     * @return the productDetails
     */
    public FormFactor getProductDetails()
    {
        return productDetails;
    }
}
