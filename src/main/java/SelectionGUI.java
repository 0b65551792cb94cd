/*
 * Builds a window with one radio button per MarketType along the top, a multi-select list in the
 * middle and four buttons along the bottom. The chosen market is kept in a static field, so
 * getMarketType and any later window see the last choice. Button clicks either hand control back
 * to the caller through SelectionGUICaller, or refill the list with every batch strategy. The
 * caller then reads the selection back through mineGetCodesSelection or mineGetStrategySelected.
 * mineShowUpQualifiers can swap in a new caller before the lines are shown.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Window that picks the market, lists qualifier or batch lines, and hands the selected codes or
 * strategy back to its caller.
 */
public class SelectionGUI extends JFrame implements ActionListener {

	/**
	 * actionPerformed calls these for the Codes, Strategy and Main buttons; the reply methods are
	 * expected to read the selection back from this window.
	 */
	public interface SelectionGUICaller {
		void selectedCodesReply();
		void selectedStrategyReply();
		void selectedShowUp();
	}

	// Static, so Strategy reads the market without holding the window.
	private static MarketType selectedMarket = MarketType.SP500;

	/**
	 * Replaced by mineShowUpQualifiers, so replies go to whichever caller showed lines last.
	 */
	SelectionGUICaller caller;
	ArrayList<JRadioButton> marketButtons;
	DefaultListModel<String> lbItems;
	JList<String> listBox;
	JButton btnCodes, btnStrategies, btnStrategy, btnMain;

	public SelectionGUI(SelectionGUICaller caller, String title, boolean visible) {
		this.caller = caller;
		setTitle("SelectionGUI " + title);
		setSize(700, 500);
		// Hiding rather than disposing keeps the list and market buttons, so the same window can
		// be shown again.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		JPanel pnlMarket = new JPanel();
		marketButtons = new ArrayList<JRadioButton>();
		ButtonGroup group = new ButtonGroup();
		for (MarketType market : MarketType.values()) {
			// The button matching the static selectedMarket starts checked, so a new window shows
			// the current choice; the ButtonGroup lets only one be checked at a time.
			JRadioButton rb = new JRadioButton(market.name(), market == selectedMarket);
			// Radio clicks reach the final else branch of actionPerformed.
			rb.addActionListener(this);
			group.add(rb);
			pnlMarket.add(rb);
			marketButtons.add(rb);
		}
		add(pnlMarket, BorderLayout.NORTH);

		lbItems = new DefaultListModel<String>();
		listBox = new JList<String>(lbItems);
		add(new JScrollPane(listBox), BorderLayout.CENTER);

		JPanel pnlSouth = MyLib.getJPanel(this, Color.BLACK, MyPosition.SOUTH);
		// getButtonWithWidth registers this frame as the listener, which is why the class
		// implements ActionListener. White sums to 765, which is not below 300, so its text stays
		// default; Green sums to 255, so Main gets white text.
		btnCodes = MyLib.getButtonWithWidth(this, pnlSouth, Color.WHITE, "Codes", 100, 40);
		btnStrategies = MyLib.getButtonWithWidth(this, pnlSouth, Color.WHITE, "Strategies", 100, 40);
		btnStrategy = MyLib.getButtonWithWidth(this, pnlSouth, Color.WHITE, "Strategy", 100, 40);
		btnMain = MyLib.getButtonWithWidth(this, pnlSouth, Color.GREEN, "Main", 100, 40);

		setVisible(visible);
	}

	public static MarketType getMarketType() {
		return selectedMarket;
	}

	/**
	 * The day file of a market: <data folder>/<market>/<dayIndex>.csv, or the file name alone.
	 */
	public static String mineGetFullFilename(MarketType market, int dayIndex, boolean withFolder) {
		String filename = dayIndex + ".csv";
		// For example, SP500 and day 7 give <main dir>/SP500/7.csv, joined with the platform's
		// separator.
		if (withFolder) filename = Paths.get(MyLibTwo.getMainDir(), market.name(), filename).toString();
		return filename;
	}

	public void mineLockMarketSelection() {
		for (JRadioButton rb : marketButtons) {
			rb.setEnabled(false);
		}
	}

	public void mineShowUpQualifiers(SelectionGUICaller caller, ArrayList<String> lines) {
		this.caller = caller;
		showLines(lines);
		setVisible(true);
	}

	private void showLines(ArrayList<String> lines) {
		// Clearing first means the list holds only the new lines; an empty list leaves the box
		// empty.
		lbItems.clear();
		for (String line : lines) {
			lbItems.addElement(line);
		}
	}

	/**
	 * The codes of the selected lines, comma-separated; lines with no code are left out.
	 */
	public String mineGetCodesSelection() {
		ArrayList<String> codes = new ArrayList<String>();
		// Selected lines come in list order; with nothing selected the result is "".
		for (String line : listBox.getSelectedValuesList()) {
			String code = MyLib.extractCompanyCode(line);
			if (code.length() > 0) codes.add(code);
		}
		return String.join(",", codes);
	}

	public StratLite mineGetStrategySelected() {
		// getSelectedValue is null with no selection; getStratLite turns that into "null", whose
		// leading digits are "", so the "not found" strategy comes back.
		return BatchedStrats.getStratLite(listBox.getSelectedValue());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == btnCodes) {
			caller.selectedCodesReply();
		} else if (src == btnStrategies) {
			// printAll is true, so strategies without results are listed too, best average first.
			showLines(BatchedStrats.printBatchResults(true));
		} else if (src == btnStrategy) {
			caller.selectedStrategyReply();
		} else if (src == btnMain) {
			caller.selectedShowUp();
		} else {
			// Any other source is taken to be a market radio; its text is a MarketType name, so
			// valueOf finds it again.
			selectedMarket = MarketType.valueOf(((JRadioButton) src).getText());
		}
	}
}
