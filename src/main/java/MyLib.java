import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;

public class MyLib {

	public static JScrollPane getListBox(DefaultListModel<String> model) {
		return new JScrollPane(new JList<String>(model));
	}

	public static void addListBox(JScrollPane listBox, JPanel panel, Border border, int w, int h) {
		listBox.setBorder(border);
		listBox.setPreferredSize(new Dimension(w, h));
		panel.add(listBox);
	}

	/**
	 * Adds a new panel of the given colour to the frame, at the given place of its BorderLayout.
	 */
	public static JPanel getJPanel(JFrame frame, Color color, MyPosition position) {
		JPanel result = new JPanel();
		result.setBackground(color);
		frame.add(result, position.place);
		return result;
	}

	public static JMenuBar getMenuBar(JFrame frame) {
		JMenuBar result = new JMenuBar();
		frame.setJMenuBar(result);
		return result;
	}

	public static JMenu getMainMenu(JMenuBar menuBar, String text) {
		JMenu result = new JMenu(text);
		menuBar.add(result);
		return result;
	}

	public static JMenuItem getMenuItem1(JMenu menu, ActionListener listener, String text) {
		JMenuItem result = new JMenuItem(text);
		result.addActionListener(listener);
		menu.add(result);
		return result;
	}

	/**
	 * A null colour keeps the default background. The frame must implement ActionListener, as in
	 * MyLibTwo.getToggleButton.
	 */
	public static JButton getButtonWithWidth(JFrame frame, JPanel panel, Color color, String text, int w, int h) {
		JButton result = new JButton(text);
		if(color != null) result.setBackground(color);
		// White text on dark colours; small margins so the text fits the width.
		if(color != null && color.getRed() + color.getGreen() + color.getBlue() < 300) result.setForeground(Color.WHITE);
		result.setMargin(new Insets(1, 1, 1, 1));
		result.setPreferredSize(new Dimension(w, h));
		// Throws ClassCastException when the frame does not implement ActionListener.
		result.addActionListener((ActionListener)frame);
		panel.add(result);
		return result;
	}

	public static JTextField addTextField(String text, int x, int y, int w, int h, JPanel panel) {
		JTextField result = new JTextField(text);
		// setBounds holds only in a panel with a null layout; a layout manager overrides it.
		result.setBounds(x, y, w, h);
		panel.add(result);
		return result;
	}

	public static JCheckBox addCheckBox(String text, int x, int y, int w, int h, JPanel panel) {
		JCheckBox result = new JCheckBox(text);
		result.setBounds(x, y, w, h);
		panel.add(result);
		return result;
	}

	public static Border getBorder(Color color, int width) {
		return BorderFactory.createLineBorder(color, width);
	}

	public static Font getFont(int size, boolean bold) {
		return new Font(Font.SANS_SERIF, bold ? Font.BOLD : Font.PLAIN, size);
	}

	public static JSpinner getIntegerSpinner(JPanel panel, int value, int step) {
		// Null minimum and maximum leave the spinner unbounded.
		JSpinner result = new JSpinner(new SpinnerNumberModel(Integer.valueOf(value), null, null, Integer.valueOf(step)));
		panel.add(result);
		return result;
	}

	public static void showMessage(Component parent, String msg) {
		JOptionPane.showMessageDialog(parent, msg);
	}

	/**
	 * True only when the user answers Yes.
	 */
	public static boolean getYesNo(Component parent, String title, String msg) {
		// Closing the dialog gives CLOSED_OPTION, which counts as No.
		return JOptionPane.showConfirmDialog(parent, msg, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/**
	 * Pads to three digits, so 7 gives "007".
	 */
	public static String Digit3(int number) {
		// Wider numbers keep all their digits (1234 gives "1234"); the sign counts toward the
		// width (-7 gives "-07").
		return String.format("%03d", number);
	}

	/**
	 * The trimmed, non-empty parts between commas: "MSFT, EVERY" gives MSFT and EVERY.
	 */
	public static ArrayList<String> getStringsCommaSeparated(String text) {
		ArrayList<String> result = new ArrayList<String>();
		// Empty text gives an empty list, and ", ," gives nothing either; null text throws.
		for(String part : text.split(",")) {
			if(part.trim().length() > 0) result.add(part.trim());
		}
		return result;
	}

	/**
	 * What follows the prefix's marker up to the end mark or the line's end; "" when the marker is
	 * absent.
	 */
	private static String getTextAfter(String line, Prefix prefix, String endMark) {
		// Only the first occurrence of the marker counts.
		int start = line.indexOf(prefix.prefixval);
		if(start < 0) return "";
		String result = line.substring(start + prefix.prefixval.length());
		int end = result.indexOf(endMark);
		// Without an end mark the value runs to the end of the line.
		if(end >= 0) result = result.substring(0, end);
		return result;
	}

	public static String extractCompanyCode(String line) {
		// "#CD:MSFT,rest" gives "MSFT"; a code therefore never holds a comma.
		return getTextAfter(line, Prefix.CODE, ",");
	}

	public static String extractCompanyName(String line) {
		// A company name ends at its first full stop.
		return getTextAfter(line, Prefix.COMPANY, ".");
	}

	/**
	 * For example the code box text "#MAX:25" gives "25" for Prefix.MaxMarketIndex.
	 */
	public static String getSubStringWithPrefix(String text, Prefix prefix) {
		return getTextAfter(text, prefix, ",").trim();
	}

	/**
	 * At most max lines; min is the starting size of the list. Null when the file cannot be read.
	 */
	public static String[] readfile(String filename, int min, int max) {
		// min is only the starting capacity; a negative min throws IllegalArgumentException.
		ArrayList<String> lines = new ArrayList<String>(min);
		try (BufferedReader br = new BufferedReader(new FileReader(filename))) {
			String strline = br.readLine();
			// Lines after the first max are never read.
			while (strline != null && lines.size() < max) {
				lines.add(strline);
				strline = br.readLine();
			}
		} catch (IOException e) {
			// A missing file throws FileNotFoundException, an IOException, so it gives null as
			// well.
			return null;
		}
		return lines.toArray(new String[0]);
	}

	/**
	 * The day of the week of a day file's Time column (MM/dd/yy): Monday 1 ... Friday 5. errorMsg
	 * gets "NONE" when the date is read, otherwise a message, and 0 is returned.
	 */
	public static int getDOW3(String strDate, int dayIndex, MyVar errorMsg, String code) {
		try {
			// "yy" reads two-digit years as 2000-2099. The day numbers follow ISO, so a weekend
			// date gives 6 or 7.
			int result = LocalDate.parse(strDate.trim(), DateTimeFormatter.ofPattern("MM/dd/yy")).getDayOfWeek().getValue();
			errorMsg.str1 = "NONE";
			return result;
		} catch (RuntimeException e) {
			errorMsg.str1 = "no date for code=" + code + " day=" + dayIndex + " text=" + strDate;
			return 0;
		}
	}
}
