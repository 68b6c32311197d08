/*
 * Builds a panel whose read-only AWT TextArea collects the text written to the PrintStream from
 * getPrintStream. FilteredStream decodes each byte array written to it with the platform default
 * charset and appends the result straight to the text area. Because those writes never reach the
 * wrapped ByteArrayOutputStream, it holds none of that text. main shows the intended use:
 * System.out and System.err both point at this stream.
 */
package gov.daltedor.graphical;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class OutputDisplayArea extends JPanel{
	String title;
	TextArea textArea = new TextArea();
	/**
	 * One stream per panel, shared by every caller of getPrintStream.
	 */
	PrintStream printStream = new PrintStream( new FilteredStream( new ByteArrayOutputStream() ) );
	public OutputDisplayArea(){
		setPreferredSize(new Dimension(500,300));
		setLayout( new BorderLayout() );
		add( textArea, BorderLayout.CENTER );
		
		textArea.setEditable(false);
		textArea.setBackground(Color.WHITE);
	}
	
	public OutputDisplayArea(String title){
		this();
		setTitle(title);
	}
	
	public PrintStream getPrintStream(){
		return printStream;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	class FilteredStream extends FilterOutputStream{

		public FilteredStream(OutputStream aStream){
			super(aStream);
		}

		@Override
		public void write(byte b[]) throws IOException{
			String aString = new String(b);
			textArea.append(aString);
		}

		@Override
		public void write(byte b[], int off, int len) throws IOException{
			String aString = new String(b, off, len);
			textArea.append(aString);
		}
	}
	
	public static void main(String[] s){
		 JFrame frame = new JFrame("Output display redirect");
		 JPanel content = new JPanel( new BorderLayout() );
		 frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		 OutputDisplayArea oda = new OutputDisplayArea();
		 content.add( oda, BorderLayout.CENTER );
		 
		 System.setOut( oda.getPrintStream() );
		 System.setErr( oda.getPrintStream() );
		 
		 JButton button = new JButton("Add text");
		 // Both lines land in the same text area because out and err were redirected to one stream
		 // above.
		 button.addActionListener( new ActionListener(){
			 public void actionPerformed( ActionEvent e ){
				 System.out.println("Printing to stdout");
				 System.err.println("Printing to stderr");
			 }
		 });
		 content.add( button, BorderLayout.PAGE_END );
		 frame.add(content);
		 frame.invalidate();
		 frame.pack();
		 frame.setVisible(true);
	}
}
