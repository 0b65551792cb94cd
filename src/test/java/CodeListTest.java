/*
 * Writes three code lists into the selectionGUI folder of a temporary data folder, then checks
 * that the Tools menu items and LS fill the code box from them. The tests share one frame but run
 * in no fixed order, so each one sets the code box itself before clicking.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tools menu and LS: the code box filled from the code lists in the selectionGUI folder.
 */
@Timeout(60)
public class CodeListTest {
	@TempDir
	static Path dataDir;
	static MyFrame2022 frame;

	@BeforeAll
	static void startProgram() throws Exception {
		// Two header rows, a lower-case code and an over-long code; the expected results show nvda
		// upper-cased, TOOLONGCODE left out and the headers skipped.
		TestUi.writeList(dataDir, "slickchartsSP500.csv", "#,Company,Weight\nSymbol,Company\nAAPL,Apple\nMSFT,Microsoft\nnvda,Nvidia\nTOOLONGCODE,x\nAMZN,Amazon\n");
		TestUi.writeList(dataDir, "mybars.csv", "Symbol,Name\nAA,Alcoa\nAAON,Aaon\n");
		TestUi.writeList(dataDir, "sp100.csv", "Symbol and Name,x\nAAPL,Apple\nV,Visa\n");
		frame = TestUi.start(dataDir);
	}

	static JMenuItem tool(String text) {
		return TestUi.find(frame, JMenuItem.class, text);
	}

	@Test
	void slickChartsAsksForTheCountUnlessTheCodeBoxGivesIt() throws Exception {
		frame.eCode.setText("EVERY");
		TestUi.click(tool("SlickCharts-SP500"));
		// The code box has no #MAX: marker, so the count is asked for; answering 2 keeps the first
		// two codes.
		assertEquals("Enter Max Market Index:", TestUi.answer("2"));
		TestUi.idle();
		assertEquals("AAPL,MSFT,", frame.eCode.getText());
		assertTrue(frame.eMessage.getText().startsWith("SP500 completed, count=2"));

		// With "#MAX:9" in the box no prompt appears; 9 is more than there are valid codes, so all
		// four come back.
		frame.eCode.setText(Prefix.MaxMarketIndex.prefixval + "9");
		TestUi.press(tool("SlickCharts-SP500"));
		assertEquals("AAPL,MSFT,NVDA,AMZN,", frame.eCode.getText());

		// The box text names the list that Barcharts reads.
		frame.eCode.setText("mybars");
		TestUi.press(tool("Barcharts"));
		assertEquals("AA,AAON,", frame.eCode.getText());
	}

	@Test
	void missingListOrCancelLeavesTheCodeBox() throws Exception {
		frame.eCode.setText(Prefix.MaxMarketIndex.prefixval + "5");
		// With a missing file, a message appears and the box keeps its text.
		assertEquals("failed reading file:slickchartsNasdaq.csv", TestUi.clickForMessage(tool("SlickCharts-Nasdaq")));
		assertEquals(Prefix.MaxMarketIndex.prefixval + "5", frame.eCode.getText());

		frame.eCode.setText("MSFT");
		TestUi.click(tool("SlickCharts-SP500"));
		// A null answer cancels the prompt, leaving the box unchanged.
		assertEquals("Enter Max Market Index:", TestUi.answer(null));
		TestUi.idle();
		assertEquals("MSFT", frame.eCode.getText());
	}

	@Test
	void selectFileReadsTheShortFirstColumnsOfSp100() throws Exception {
		TestUi.click(tool("Select File"));
		assertEquals("Enter Filename:", TestUi.answer("mine.csv"));
		assertEquals("you selected:mine.csv \nin progress", TestUi.answer(0));
		TestUi.idle();
		assertEquals("AAPL,V,", frame.eCode.getText());
	}

	@Test
	void lsWithSp5LoadsTheSp500List() throws Exception {
		// The last LS field "sp5#MAX:1" loads the SP500 list and keeps one code.
		frame.eStrat.setText("x,20,1,10,1,110,105,95,104,200,0,0,6,sp5" + Prefix.MaxMarketIndex.prefixval + "1");
		TestUi.press(frame.btnLoadStratEasy);
		assertEquals("AAPL,", frame.eCode.getText());
	}
}
