/*
 * Starts the program on an empty temporary data folder and checks the main window without reading
 * any day files. It covers the menus and buttons, the Strategies menu, the spinner and LS filling
 * the form, the $ toggle, the USA menu, Go's checks, and the Testing, Processor and Exit buttons.
 * The tests share one frame and run in no fixed order, so each one sets the form fields it depends
 * on. With no files read, Go stops at "Read Files first in Processor" once its Back checks pass.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window's form with no day files read: start, strategies, market type, and the bottom
 * buttons.
 */
@Timeout(60)
public class FormTest {
	@TempDir
	static Path dataDir;
	static MyFrame2022 frame;

	@BeforeAll
	static void startProgram() throws Exception {
		frame = TestUi.start(dataDir);
	}

	static long processorWindows() {
		// Counts showing windows titled "Processor 30 June " plus the main title.
		return Arrays.stream(Frame.getFrames()).filter(f -> f.getTitle().equals("Processor 30 June " + frame.getTitle()) && f.isShowing()).count();
	}

	@Test
	void startOpensMainWindowWithMenusButtonsAndProcessor() {
		assertTrue(frame.isShowing());
		assertTrue(frame.getTitle().startsWith("TradingEdition-V-002"));
		String menus = "";
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) menus += frame.getJMenuBar().getMenu(i).getText() + ",";
		// Menu texts in bar order, each followed by a comma.
		assertEquals("Strategies,Tools,Processors,BatchStrats,USA,", menus);
		for (String text : new String[] {"Exit", "Processor", "Testing", "Saved Days", "Last Day", "SelectionGUI", "Go", "LS", "$", "L", "P"}) {
			assertTrue(TestUi.find(frame, JButton.class, text).isShowing(), text);
		}
		// At least one, because the Processor3 test may already have opened another.
		assertTrue(processorWindows() >= 1);
		assertFalse(frame.fmSelection.isShowing());
	}

	@Test
	void strategiesMenuSpinnerAndLsLoadTheForm() throws Exception {
		// The item text is matched exactly as it is spelled.
		TestUi.press(TestUi.find(frame, JMenuItem.class, "Startegy-102-Lond"));
		assertEquals("110", frame.eMinHR1.getText());
		assertEquals("120", frame.eMaxHR1.getText());
		assertEquals("104", frame.eMaxCh.getText());
		assertEquals("5", frame.eBack1.getText());
		assertEquals("2", frame.eBack2.getText());
		assertEquals("Every", frame.eCode.getText());
		assertEquals("Strategy=Lond1 lineId=No101", frame.eMessage.getText());

		// invokeAndWait runs the change on the event thread and waits, so the form is updated
		// before the asserts.
		SwingUtilities.invokeAndWait(() -> frame.spnStrat.setValue(7));
		assertEquals("107", frame.eMinHR1.getText());
		assertEquals("3", frame.eBack1.getText());
		// A number with no strategy keeps the values and resets the name.
		SwingUtilities.invokeAndWait(() -> frame.spnStrat.setValue(12));
		assertEquals("107", frame.eMinHR1.getText());
		assertEquals("Not Specified ", frame.eStrat.getText());

		// By the asserts, the fields after x are back1, rank1, back2, rank2, minHR1, minHR2,
		// minCh, minHighLast and maxHR1; the next two are left as they stand, then DOW 6, then
		// codes with $ between them.
		frame.eStrat.setText("x,20,1,10,1,110,105,95,104,200,0,0,6,AAPL$MSFT");
		TestUi.press(frame.btnLoadStratEasy);
		assertEquals("110", frame.eMinHR1.getText());
		assertEquals("200", frame.eMaxHR1.getText());
		assertEquals("105", frame.eMinHR2.getText());
		assertEquals("95", frame.eMinCh.getText());
		assertEquals("104", frame.eMinHighLast.getText());
		assertEquals("6", frame.eDOW.getText());
		assertEquals("AAPL,MSFT", frame.eCode.getText());
	}

	@Test
	void dollarTogglesTheCodeSeparator() throws Exception {
		frame.eCode.setText("MSFT, EVERY");
		TestUi.press(frame.btnDollarDelim);
		// Only the comma is swapped for $; the space after it stays.
		assertEquals("MSFT$ EVERY", frame.eCode.getText());
		TestUi.press(frame.btnDollarDelim);
		assertEquals("MSFT, EVERY", frame.eCode.getText());
	}

	@Test
	void usaMenuSetsMarketTypeAndGoLocksTheMarketChoice() throws Exception {
		TestUi.press(TestUi.find(frame, JMenuItem.class, "SP500-400"));
		assertEquals("2", frame.eWantedMarketType.getText());
		assertEquals("Every", frame.eCode.getText());

		frame.eBack1.setText("30");
		// Back values beyond the start day are refused before any check on files.
		assertEquals("Back 1 exceeds start day", TestUi.clickForMessage(frame.btnGo));
		frame.eBack1.setText("20");
		frame.eBack2.setText("22");
		assertEquals("Back 2 exceeds start day", TestUi.clickForMessage(frame.btnGo));
		frame.eBack2.setText("10");
		assertTrue(frame.fmSelection.marketButtons.get(0).isEnabled());

		// Go gets as far as the file check, but it has already stored market type 2 and locked the
		// market buttons.
		assertEquals("Read Files first in Processor", TestUi.clickForMessage(frame.btnGo));
		assertEquals(2, Strategy.wantedMarketType);
		assertFalse(frame.fmSelection.marketButtons.get(0).isEnabled());
	}

	@Test
	void testingProcessorAndExitButtons() throws Exception {
		String msg = TestUi.clickForMessage(frame.btnTest);
		assertTrue(msg.contains("width=1250, height=630"), msg);
		// No batch has been built in this class, so the list is empty.
		assertTrue(msg.contains("stratList size=0"), msg);
		assertTrue(msg.contains("SuplusCodeSpace=1600"), msg);

		long before = processorWindows();
		assertEquals("Processor hopefully set", TestUi.clickForMessage(TestUi.find(frame, JMenuItem.class, "Processor3")));
		assertEquals(before + 1, processorWindows());
		// Hides every Processor window, so the Processor button must bring back exactly one.
		for (Frame f : Frame.getFrames()) {
			if (f.getTitle().equals("Processor 30 June " + frame.getTitle())) f.setVisible(false);
		}
		TestUi.press(frame.btnShowProccessor);
		assertEquals(1, processorWindows());

		TestUi.click(frame.btnExit);
		// Nothing was saved, so the report shows false; answering No to "Exit ?" keeps the frame
		// showing.
		assertEquals("Batchfile saved=false", TestUi.answer(JOptionPane.OK_OPTION));
		assertEquals("Exit ?", TestUi.answer(JOptionPane.NO_OPTION));
		TestUi.idle();
		assertTrue(frame.isShowing());
	}
}
