/*
 * Components that produce string results and can be shown or hidden.
 */
import java.util.ArrayList;

public interface ProcessorInterface {
		ArrayList<String> getResults(boolean fromMainGUI);

		void setVisible(boolean visible);
}
