/*
 * Builds and at once shows a non-modal about box. It holds a label with the message, a 20-pixel
 * gap, and then one clickable label per contact entry. Clicking a label asks the desktop to browse
 * to that entry's URL and logs the error if that fails.
 */
package com.dravonia.print.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Shows the HTML about message and, for each {label, url} entry of the contact info, the label as a
 * link that opens the url in the desktop's browser. The dialog shows itself.
 */
public class AboutDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final Log logger = LogFactory.getLog(getClass());

	public AboutDialog(JFrame owner, String message, List<String[]> contactInfo) {
		super(owner, "About");
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		panel.add(new JLabel(message));
		panel.add(Box.createVerticalStrut(20));
		// In each entry, index 0 is the text shown and index 1 is the URL opened on click.
		for (final String[] contact : contactInfo) {
			JLabel link = new JLabel(contact[0]);
			link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			link.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					try {
						Desktop.getDesktop().browse(new URI(contact[1]));
					} catch (Exception ex) {
						// A malformed URI, a desktop that cannot browse or a browser failure all
						// land here and are logged, not thrown into the event thread.
						logger.error("Unable to open " + contact[1] + ": " + ex.getMessage());
					}
				}
			});
			panel.add(link);
		}
		getContentPane().add(panel, BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// pack sizes the dialog to the panel before it is centred on screen, so callers receive a
		// dialog that is already visible.
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
