public class AMainTradingEditionV002 {
	public static boolean startReadFiles = false;
	/**
	 * Program entry point: opens the main frame with the version label.
	 */
	public static void main( String args[] ) {
	    String version = "TradingEdition-V-002 Tues- 26 July 2022.001 -Lenova finish , 7:50 pm";
	    // Opens the main window; the version string is passed in as its label.
	    new MyFrame2022(version );
	}    
}
