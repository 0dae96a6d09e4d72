package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.net.URL;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * <strong>LinkButton</strong> is an implementation of <code>JButton</code> like 
 * an HTML link. A <code>LinkButton</code> can display text and/or an image. It is 
 * possible to display a <code>String</code> set by an <code>URL</code> too.<br />
 * <br />
 * The <code>LinkButton</code> has 4 modes. They could be set by 
 * <code>setMode(..)</code>. The values <code>MODE_0</code>, <code>MODE_1</code>, <code>MODE_2</code> 
 * and <code>MODE_3</code> can be used for mode. The default mode is <code>MODE_3</code>.<br />
 * <br />
 * The colors for normal, hovering, visited and disabled links are programmable. They could be set by 
 * <code>setLinkColor(..)</code>, <code>setHoverColor(..)</code>, <code>setVisitedColor(..)</code> and 
 * <code>setDisabledColor(..)</code>.<br />
 * <br /> 
 * A <code>javax.swing.Action</code> can be stored with <code>setLinkAction(..)</code>.<br />
 * <br />
 * The <code>LinkButton</code> uses the Cursor HAND_CURSOR.
 */
public class LinkButton
		extends JButton {

	// <editor-fold defaultstate="collapsed" 
	// desc="-- Constants ---------------------------------------------------------------------------- --">
	private static final String EMPTY_TEXT = "";
	/**
	 * <code>int</code> - MODE_0, 1, 2 and 3.
	 */
	public static final int MODE_0 = 0;
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	// </editor-fold>

	
	// <editor-fold defaultstate="collapsed" 
	// desc="-- Fields ---------------------------------------------------------------------------- --">
	/**
	 * <code>Action</code> - linkAction
	 */
	private Action linkAction;
	/**
	 * <code>Color</code> - color values
	 */
	private Color linkColor = Color.blue;
	private Color hoverColor = Color.red;
	private Color visitedColor = new Color(128, 0, 128);
	private Color disabledColor;
	/**
	 * <code>URL</code> - The <code>URL</code> behind this link.
	 */
	private URL url;
	/**
	 * <code>boolean</code> - underlined, if true
	 */
	private boolean underlined;
	/**
	 * <code>int</code> - mode
	 */
	private int mode = MODE_3;
	// </editor-fold>
	

	// <editor-fold defaultstate="collapsed" desc="-- Main ------------------------------------------------------------------------ --">
	public static void main(String[] args) {
		JFrame test = new JFrame();
		test.getContentPane().setLayout(new GridLayout(0, 2));
		// add linkbuttons
		test.getContentPane().add(new LinkButton(
				SystemHelper.decodeString("Giqqq&kogc")));
		test.getContentPane().add(new LinkButton(
				SystemHelper.decodeString("Tebmkb'lbhb")));
		test.setSize(600, 200);
		test.setVisible(true);
	}
	// </editor-fold>

	
	// <editor-fold defaultstate="collapsed" 
	// desc="-- Constructors --------------------------------------------------------------------- --">
	/**
	 * <code>LinkButton()</code> - Creates an empty <code>LinkButton</code>.
	 */
	public LinkButton() {
		this(null, null, null);
	}

	/**
	 * <code>LinkButton(..)</code> - Creates a <code>LinkButton</code> with a <code>Action</code>.
	 */
	public LinkButton(Action a) {
		this();
		 // add action
		setAction(a);
	}

	/**
	 * <code>LinkButton(..)</code> - Creates an <code>LinkButton</code> with an image displayed.
	 */
	public LinkButton(Icon icon) {
		this(null, icon, null);
	}

	/**
	 * <code>LinkButton(..)</code> - Creates an <code>LinkButton</code> with (underlined) text.
	 */
	public LinkButton(String text) {
		this(text, null, null);
	}

	/**
	 * <code>LinkButton(..)</code> - Creates an <code>LinkButton</code> with an <code>URL</code> 
	 * displayed as text.
	 */
	public LinkButton(URL url) {
		this(null, null, url);
	}

	/**
	 * <code>LinkButton(..)</code> - Creates a <code>LinkButton</code> with (underlined) text and an 
	 * <code>URL</code> behind it.
	 */
	public LinkButton(String text, URL url) {
		this(text, null, url);
	}

	/**
	 * <code>LinkButton(..)</code> - Creates an <code>LinkButton</code> with an image displayed and 
	 * an <code>URL</code> behind it.
	 */
	public LinkButton(Icon icon, URL url) {
		this(null, icon, url);
	}

	/**
	 * <code>LinkButton(..)</code> - Creates a <code>LinkButton</code> with (underlined) text, an 
	 * image displayed and an <code>URL</code> behind it.<br />
	 * <br />
	 * (If the <code>text</code> is null, the link will serve as its text.)
	 */
	public LinkButton(String text, Icon icon, URL url) {
		super(text, icon);
		// validate text
		if (text == null && url != null) {
			setText(url.toExternalForm());
		}
		// set url
		setUrl(url);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setBorderPainted(false);
		setContentAreaFilled(false);
		setRolloverEnabled(true);
		// set action
		addActionListener(linkAction);
	}
	// </editor-fold>

	
	// <editor-fold defaultstate="collapsed" 
	// desc="-- UI Methods --------------------------------------------------------------------- --">
	@Override
	public void updateUI() {
		setUI(UnderlineButtonUI.createUI(this));
	}

	/**
	 * <code>registerUiClass()</code> - Puts an entry into the UI defaults table.
	 */
	private final void registerUiClass() {
		UIManager.getDefaults().put(SystemHelper.decodeString("MimiGqsthh`C"), SystemHelper.decodeString("vpmcjac*^hoo\u007fbhbvThha{yCR"));
	}

	/**
	 * <code>getUIClassID()</code> - Returns the ID used to look up the UI class of this button.
	 */
	@Override
	public String getUIClassID() {
		return SystemHelper.decodeString("MimiGqsthh`C");
	}
	// </editor-fold>

	
	// <editor-fold defaultstate="collapsed" 
	// desc="-- Main Methods --------------------------------------------------------------------- --">
	/**
	 * <code>updateToolTip()</code> - Updates the tool tip with the current link.
	 */
	public void updateToolTip() {
		String url = null; // set null
		if (this.url != null) {
			url = this.url.toExternalForm();
		}
		// set text
		setToolTipText(url);
	}
	// </editor-fold>

	
	// <editor-fold defaultstate="collapsed" 
	// desc="-- Getters and Setters --------------------------------------------------------------------- --">
	public void setMode(int value) {
		// validate
		validateMode(value);
		// exchange data
		int oldValue = mode;
		mode = value;
		// fire changes
		firePropertyChange(SystemHelper.decodeString("nogg"), oldValue, mode);
		repaint();
	}

	/**
	 * <code>validateMode(..)</code> - Throws an <code>IllegalArgumentException</code> for an unknown mode.
	 */
	private final void validateMode(int value) {
		if (value != MODE_0 && value != MODE_1
				&& value != MODE_2 && value != MODE_3)
			throw new IllegalArgumentException(SystemHelper.decodeString("Vpjnlsi(fgoo7.|}v2`]QQJ(5:XUYYB/\r\u0002pmaaz\u0016\u0009GY\u000cbckkp\u0003\u001d"));
	}

	public int getMode() {
		return mode;
	}

	public void setLinkColor(Color color) {
		Color oldColor = linkColor;
		linkColor = color; // set color
		firePropertyChange(SystemHelper.decodeString("mimiHkki{"), oldColor, color);
		repaint();
	}

	public Color getLinkColor() {
		return linkColor;
	}

	public void setHoverColor(Color color) {
		Color oldColor = hoverColor;
		hoverColor = color; // set color
		firePropertyChange(SystemHelper.decodeString("iougwGjlh|"), oldColor, color);
		repaint();
	}

	public Color getHoverColor() {
		return hoverColor;
	}

	public void setDisabledColor(Color color) {
		Color oldColor = disabledColor;
		disabledColor = color; // set color
		firePropertyChange(SystemHelper.decodeString("eircgjddLgge\u007f"), oldColor, color);
		if (!isEnabled())
			repaint();
	}

	public Color getDisabledColor() {
		return disabledColor;
	}

	public void setVisitedColor(Color color) {
		Color oldColor = visitedColor;
		visitedColor = color; // set color
		firePropertyChange(SystemHelper.decodeString("wirkqacEhffz"), oldColor, color);
		repaint();
	}

	public Color getVisitedColor() {
		return visitedColor;
	}

	public URL getUrl() {
		return url;
	}

	public void setUrl(URL url) {
		URL oldURL = this.url;
		this.url = url;
		// update tool tip
		updateToolTip();
		// fire property
		firePropertyChange(SystemHelper.decodeString("vto"), oldURL, url);
		revalidate();
		repaint();
	}

	public void setUnderlined(boolean value) {
		boolean oldValue = underlined;
		underlined = value;
		firePropertyChange(SystemHelper.decodeString("vpggwjpjnn"), oldValue, value);
		repaint();
	}

	public boolean isUnderlined() {
		return underlined;
	}

	public void setLinkAction(Action action) {
		Action oldValue = linkAction;
		linkAction = action; // set action
		removeActionListener(oldValue);
		addActionListener(action);
		firePropertyChange(SystemHelper.decodeString("mimiFgsohh"), oldValue, action);
	}

	public Action getLinkAction() {
		return linkAction;
	}
	// </editor-fold>

	
	// <editor-fold defaultstate="collapsed" 
	// desc="-- Other Methods --------------------------------------------------------------------- --">
	/**
	 * <code>paramString()</code> - Returns a string representing the state of this 
	 * <code>LinkButton</code>.
	 */
	public String paramString() {
		String mode, linkColor, hoverColor, disabledColor, visitedColor, url, underlined;
		// init mode
		if (this.mode == MODE_0)
			mode = SystemHelper.decodeString("NOGG\\6");
		else if (this.mode == MODE_1)
			mode = SystemHelper.decodeString("NOGG\\5");
		else if (this.mode == MODE_2)
			mode = SystemHelper.decodeString("NOGG\\8");
		else mode = SystemHelper.decodeString("NOGG\\7");
		// init colors
		linkColor = this.linkColor == null ? SystemHelper.decodeString("ouop") : this.linkColor.toString();
		hoverColor = this.hoverColor == null ? SystemHelper.decodeString("ouop") : this.hoverColor.toString();
		disabledColor = this.disabledColor == null ? SystemHelper.decodeString("ouop")
				: this.disabledColor.toString();
		visitedColor = this.visitedColor == null ? SystemHelper.decodeString("ouop")
				: this.visitedColor.toString();
		// init url
		url = this.url == null ? SystemHelper.decodeString("ouop") : this.url.toString();
		// init underlined
		underlined = this.underlined ? SystemHelper.decodeString("utxg") : SystemHelper.decodeString("gaoqb");
		return new StringBuffer(super.paramString())
				.append(SystemHelper.decodeString("-mnhb9"))
				.append(mode)
				.append(SystemHelper.decodeString("-uqp:"))
				.append(url)
				.append(SystemHelper.decodeString("-nlnpGjlh|8"))
				.append(linkColor)
				.append(SystemHelper.decodeString("-jnvbxFiegy7"))
				.append(hoverColor)
				.append(SystemHelper.decodeString("-flqfhkcmKfhd\u00804"))
				.append(disabledColor)
				.append(SystemHelper.decodeString("-xlqnrddLgge\u007f1"))
				.append(visitedColor)
				.append(SystemHelper.decodeString("-umhbxkogmo7"))
				.append(underlined)
				.toString();
	}
	// </editor-fold>
	
}
