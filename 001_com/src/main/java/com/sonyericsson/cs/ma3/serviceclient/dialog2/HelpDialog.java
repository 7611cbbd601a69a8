package com.sonyericsson.cs.ma3.serviceclient.dialog2;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientFrame;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import com.sonyericsson.cs.ma3.serviceclient.dialog.BaseDialog;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * HelpDialog provides a configurable help menu with on-topic information
 */
public class HelpDialog extends BaseDialog {
    
    private String heading;
    private ImageIcon headerIcon;
    private ImageIcon footerIcon;
    private ImageIcon leftIcon;
    private ImageIcon rightIcon;
    private ImageIcon bodyIcon;

    private ImagePanel pageSelector;
    private ArrayList pages = new ArrayList();
    private Hashtable pagesByName = new Hashtable();
    private JTextPane htmlPane = new JTextPane();
    private int size = 100;
    private String currentPage = null;
    
    private static final long serialVersionUID = 1L;
    private static Logger2 logger = Log.getDefaultLogger();
    
    /**
     * Creates a HelpDialog for the given owner
     * 
     * @param owner - the parent of the dialog
     * @return the HelpDialog that was created
     */
    public static HelpDialog openDialog(Frame owner) {
        
        if (owner == null || !owner.isVisible()) {
            JFrame tempFrame = new JFrame();
            tempFrame.setIconImage(ClientWindow.getIcon(1).getImage());
            HelpDialog dialog = new HelpDialog(tempFrame);
            dialog.centerOnScreen();
            return dialog;
        }
        
        HelpDialog dialog = new HelpDialog(owner);
        dialog.centerOnOwner();
        return dialog;
    }
    
    @Override
    public void show() {
        
        buildLayout();
        
        centerOnOwner();
        super.show();
    }
    
    /**
     * Sets the left image for the dialog
     * 
     * @param url - file name or jar file resource name
     */
    public void setLeftIcon(String url) {
        
        leftIcon = loadIcon(url);
    }
    
    /**
     * Sets the header image for the dialog
     * 
     * @param url - file name or jar file resource name
     */
    public void setHeaderIcon(String url) {
        
        headerIcon = loadIcon(url);
    }
    
    /**
     * Sets the header text for the dialog
     * 
     * @param title
     */
    public void setHeading(String title) {
        
        heading = title;
    }
    
    /**
     * Sets the body image for the dialog
     * 
     * @param url - file name or jar file resource name
     */
    public void setBodyIcon(String url) {
        
        bodyIcon = loadIcon(url);
    }
    
    /**
     * Sets the right image for the dialog
     * 
     * @param url - file name or jar file resource name
     */
    public void setRightIcon(String url) {
        
        rightIcon = loadIcon(url);
    }
    
    /**
     * Sets the footer image for the dialog
     * 
     * @param url - file name or jar file resource name
     */
    public void setFooterIcon(String url) {
        
        footerIcon = loadIcon(url);
    }
    
    /**
     * Adds a new link to the dialog
     * 
     * @param name
     * @param subname
     * @param iconUrl - file name or jar file resource name
     */
    public void addPage(String name, String subname, String iconUrl) {
        
        LinkItem li = new LinkItem(this, 0, name, subname, loadIcon(iconUrl));
        pages.add(li);
        pagesByName.put(name, li);
    }
    
    /**
     * Sets the action which occurs when the given link is pressed
     * 
     * @param name - the name of the link
     */
    public void addPageListener(String name, ActionListener listener) {
        
        LinkItem li = (LinkItem) pagesByName.get(name);
        if (li == null) {return;}
        li.addListener(listener);
    }
    
    /**
     * Shows the requested page
     * 
     * @param name - the name of the link
     */
    private void loadHtml(String name) {
        
        LinkItem li = (LinkItem) pagesByName.get(name);
        HTMLDocument doc = (HTMLDocument) htmlPane.getEditorKitForContentType(strings[2]).createDefaultDocument(); 
        StyleSheet st = doc.getStyleSheet();
        st.addRule(strings[1]);
        htmlPane.setContentType(strings[2]);
        htmlPane.setDocument(doc);
        htmlPane.setAutoscrolls(true);
        StringReader reader;
        try
        {
            reader = new StringReader(li.getSubtitle());
            htmlPane.getEditorKitForContentType(strings[2]).read(reader, doc, 0);
        }
        catch (Exception ex) 
        {
        	logger.logDebug(IdConstants.HELP_HTML_LOAD_FAILED, strings[0], ex);
        }        
    }
    
    /**
     * Provides for loading the image from a file or from the jar.
     * A name that is not a readable file is loaded as a resource from the jar.
     * 
     * @param url - file name or jar file resource name
     */
    public ImageIcon loadIcon(String url) {
        
        File file = new File(url);
        ImageIcon icon = null;
        
        if (file.exists() && file.canRead()) {
            try {
                icon = new ImageIcon(file.getAbsolutePath());
            }
            catch (Exception e) {logger.logVerbose(IdConstants.HELP_ICON_FILE_LOAD_FAILED, strings[3], e);}
        }
        else {
            try {
                ClassLoader loader = ClientFrame.class.getClassLoader();
                icon = new ImageIcon(loader.getResource(url));
            }
            catch (Exception e) {logger.logVerbose(IdConstants.HELP_ICON_RESOURCE_LOAD_FAILED, strings[3], e);}
        }
        
        return icon;
    }
    
    /**
     * Creates a modal help dialog with the given owner
     * 
     * @param owner
     */
    protected HelpDialog(Frame owner) {
        
        super(owner);
        setModal(true);
        showButtons = false;
        showStatus = false;
        return;
    }
    
    /**
     * Builds the HelpDialog layout
     */
    private void buildLayout() {
        
        JPanel content = new JPanel(new GridBagLayout());
        content.setBackground(Color.WHITE);
        
        /*
         * Header section
         */
        ImagePanel header = new ImagePanel(this, leftIcon, true);
        header.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 3;
        c.fill = GridBagConstraints.NONE;
        content.add(header, c);
        
        JLabel image = new JLabel(headerIcon);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(0,20,0,20);
        header.add(image, c);
        
        JLabel headerText = new JLabel(heading);
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.WEST;
        header.add(headerText, c);
        
        /*
         * Content menu
         */
        arrangePages();
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.VERTICAL;
        content.add(pageSelector, c);
        
        /*
         * Content body
         */
        ImagePanel body = new ImagePanel(this, bodyIcon, true);
        body.setLayout(new GridBagLayout());
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.NONE;
        content.add(body, c);
        
        htmlPane.setEditable(false);
        htmlPane.setOpaque(false);
        LinkItem firstPage = (LinkItem) pages.get(0);
        loadHtml(firstPage.getText());
        
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(4,4,0,0);
        c.fill = GridBagConstraints.BOTH;
        body.add(htmlPane, c);
        
        /*
         * Sidebar
         */
        ImagePanel rightImage = new ImagePanel(this, rightIcon, true);
        c = new GridBagConstraints();
        c.gridx = 2;
        c.gridy = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.NONE;
        content.add(rightImage, c);
        
        /*
         * Footer
         */
        ImagePanel footer = new ImagePanel(this, footerIcon, true);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 3;
        c.fill = GridBagConstraints.NONE;
        content.add(footer, c);
        
        getContentPane().add(content);
        pack();
        setResizable(false);
        return;
    }
    
    public void arrangePages() {
        
        /*
         * The page selector uses the first link's icon as its background
         * and lists every link in a single column
         */
        int size = pages.size();
        if (size <= 0) {return;}
        pageSelector = new ImagePanel(this, LinkItem.iconOf((LinkItem) pages.get(0)), true);
        pageSelector.setLayout(new GridBagLayout());
        pageSelector.setOpaque(false);
        
        for (int i = 0; i < pages.size(); ++i) {
            LinkItem li = (LinkItem) pages.get(i);
            GridBagConstraints localc = new GridBagConstraints();
            localc.gridx = 0;
            localc.gridy = i;
            localc.weightx = 1;
            localc.weighty = 1;
            localc.fill = GridBagConstraints.HORIZONTAL;
            localc.insets = new Insets(0,30,4,0);
            pageSelector.add(li.getComponent(), localc);
        }
        
        return;
    }
    
    public String getCurrentPage() {
        
        return currentPage;
    }
    
    static int getPageSize(HelpDialog dialog) {
        
        return dialog.size;
    }
    
    static String setCurrentPage(HelpDialog dialog, String page) {
        
        return dialog.currentPage = page;
    }
    
    static void showPage(HelpDialog dialog, String page) {
        
        dialog.loadHtml(page);
    }
    
    static ImagePanel getPageSelector(HelpDialog dialog) {
        
        return dialog.pageSelector;
    }
    
    private static final String[] strings;
    static {
        String[] table = new String[4];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        strings = table;
    }

    // Strings are kept XOR-encoded and decoded once when the class is loaded
    private static String decode(String encoded) {
        
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 49; break;
                case 1: key = 27; break;
                case 2: key = 62; break;
                case 3: key = 6; break;
                default: key = 34; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
