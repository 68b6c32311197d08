/*
 * Holds one open file's inner tabbed pane: the editable input text always comes first, followed,
 * in fixed order, by optional read-only out and plt text views and an HTML view. Whether a view is
 * shown is recorded only by whether its field is non-null. The show methods insert a tab at its
 * fixed slot, moved left by one for each earlier optional view that is absent. As a listener on
 * its own pane, it keeps the view checkboxes in Interface in step with added and removed tabs. It
 * enables Save only while the input tab is selected and its EditManager reports unsaved edits.
 * setInputVisible must run first, since it creates the EditManager that stateChanged reads.
 */
package gov.daltedor.uslstats.gui.manager;

import gov.daltedor.uslstats.gui.forms.Interface;
import gov.daltedor.uslstats.io.DataFile;
import gov.daltedor.uslstats.util.Utilities;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.io.File;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FileManager implements ChangeListener, ContainerListener
{
	private EditManager manager;
	private DataFile data;
	private JScrollPane html;
	private JScrollPane input;
	private JScrollPane out;
	private JScrollPane plt;
	private JTabbedPane pane;

	/**
	 * Slots when every view is shown; example: html sits at 3, at 2 without out, and at 1 without
	 * out and plt.
	 */
	private static final int INPUT_INDEX = 0;
	private static final int OUT_INDEX   = INPUT_INDEX + 1;
	private static final int PLT_INDEX   = OUT_INDEX + 1;
	private static final int HTML_INDEX  = PLT_INDEX + 1;

	public FileManager( JTabbedPane pane, DataFile data )
	{
		this.pane = pane;
		this.data = data;
	}

	@Override
	public void componentAdded( ContainerEvent e )
	{
		Interface gui = Interface.getInstance( );

		// Matching is by identity, which works because each show method assigns its field before
		// inserting the tab.
		if ( e.getChild( ) == out )
		{
			gui.setViewOutSelected( true );
		}
		else if ( e.getChild( ) == plt )
		{
			gui.setViewPltSelected( true );
		}
		else if ( e.getChild( ) == html )
		{
			gui.setViewHtmlSelected( true );
		}
	}

	/**
	 * Also fires when the user closes a view tab, so the checkbox clears and the field is emptied,
	 * letting the view be shown again.
	 */
	@Override
	public void componentRemoved( ContainerEvent e )
	{
		Interface gui = Interface.getInstance( );

		if ( e.getChild( ) == out )
		{
			gui.setViewOutSelected( false );
			out = null;
		}
		else if ( e.getChild( ) == plt )
		{
			gui.setViewPltSelected( false );
			plt = null;
		}
		else if ( e.getChild( ) == html )
		{
			gui.setViewHtmlSelected( false );
			html = null;
		}
	}

	public DataFile getData( )
	{
		return data;
	}

	public JScrollPane getHtml( )
	{
		return html;
	}

	public JScrollPane getInput( )
	{
		return input;
	}

	public EditManager getManager( )
	{
		return manager;
	}

	public JScrollPane getOut( )
	{
		return out;
	}

	public JTabbedPane getPane( )
	{
		return pane;
	}

	public JScrollPane getPlt( )
	{
		return plt;
	}

	public boolean isHtmlVisible( )
	{
		return ( html != null );
	}

	public boolean isOutVisible( )
	{
		return ( out != null );
	}

	public boolean isPltVisible( )
	{
		return ( plt != null );
	}

	public void setData( DataFile data )
	{
		this.data = data;
	}

	@SuppressWarnings("deprecation")
	public boolean setHtmlVisible( boolean visible )
	{
		// Acts only when the requested state differs from the current one; a request that is
		// already met returns true.
		if ( ( visible && html == null ) || ( !visible && html != null ) )
		{
			if ( !visible )
			{
				// The removal also fires componentRemoved, which clears the checkbox and nulls the
				// field.
				pane.remove( html );

				html = null;
			}
			else
			{
				File file = data.getHtml( );

				try
				{
					int index = HTML_INDEX;

					// Loads the page from the file's URL; a failure here leaves html null, so the
					// view still counts as hidden.
					JEditorPane editor = new JEditorPane( file.toURI( ).toURL( ) );

					html = new JScrollPane( editor );

					// Example: with out shown and plt absent, the index goes from 3 to 2, right
					// after out.
					if ( out == null ) index--;
					if ( plt == null ) index--;

					editor.setCaretPosition( 0 );
					editor.setEditable( false );

					pane.insertTab( file.getName( ), null, html, file.getAbsolutePath( ), index );
					pane.setSelectedIndex( index );
				}
				catch ( Exception e )
				{
					Utilities.handleException( new Exception( "Error loading " + file + ": " + e ) );

					html = null;

					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Adds the input tab at the end of the pane, so it must be the first tab added to reach
	 * INPUT_INDEX; a read failure returns false before any manager or tab is made.
	 */
	public boolean setInputVisible( )
	{
		File file = data.getLocation( );
		JTextArea area = new JTextArea( );

		try
		{
			area.setText( Utilities.getFileContents( file ) );
		}
		catch ( Exception e )
		{
			Utilities.handleException( new Exception( "Error loading " + file + ": " + e ) );

			return false;
		}

		area.setCaretPosition( 0 );

		JScrollPane scroll = new JScrollPane( area );

		// Created after setText, and its listeners are attached after it, so loading the text
		// neither counts as an edit nor enters the undo history.
		manager = new EditManager( area, file );
		input = scroll;

		area.getDocument( ).addDocumentListener( manager );

		pane.addTab( file.getName( ), null, scroll, file.getAbsolutePath( ) );

		return true;
	}

	public void setManager( EditManager manager )
	{
		this.manager = manager;
	}

	@SuppressWarnings("deprecation")
	public boolean setOutVisible( boolean visible )
	{
		if ( ( visible && out == null ) || ( !visible && out != null ) )
		{
			if ( !visible )
			{
				pane.remove( out );

				out = null;
			}
			else
			{
				File file = data.getOut( );
				JTextArea area = new JTextArea( );

				// Assigned before the tab is inserted so componentAdded can match it; it is reset
				// to null if loading fails.
				out = new JScrollPane( area );

				try
				{
					area.setText( Utilities.getFileContents( file ) );
					area.setEditable( false );
					area.setCaretPosition( 0 );

					pane.insertTab( file.getName( ), null, out, file.getAbsolutePath( ), OUT_INDEX );
					pane.setSelectedComponent( out );
				}
				catch ( Exception e )
				{
					Utilities.handleException( new Exception( "Error loading " + file + ": " + e ) );

					out = null;

					return false;
				}
			}
		}

		return true;
	}

	@SuppressWarnings("deprecation")
	public boolean setPltVisible( boolean visible )
	{
		if ( ( visible && plt == null ) || ( !visible && plt != null ) )
		{
			if ( !visible )
			{
				pane.remove( plt );

				plt = null;
			}
			else
			{
				File file = data.getPlt( );
				JTextArea area = new JTextArea( );

				plt = new JScrollPane( area );

				int index = PLT_INDEX;

				try
				{
					area.setText( Utilities.getFileContents( file ) );

					// Example: plt's slot is 2, and it becomes 1 when out is not shown.
					if ( out == null ) index--;

					area.setEditable( false );
					area.setCaretPosition( 0 );

					pane.insertTab( file.getName( ), null, plt, file.getAbsolutePath( ), index );
					pane.setSelectedComponent( plt );
				}
				catch ( Exception e )
				{
					Utilities.handleException( new Exception( "Error loading " + file + ": " + e ) );

					plt = null;

					return false;
				}
			}
		}

		return true;
	}

	@Override
	public void stateChanged( ChangeEvent e )
	{
		Interface gui = Interface.getInstance( );
		JTabbedPane source = (JTabbedPane)e.getSource( );

		// Any other view tab is read-only, so there is nothing to save.
		if ( source.getSelectedIndex( ) != INPUT_INDEX )
		{
			gui.enableSave( false );
		}
		else
		{
			gui.enableSave( manager.isDirty( ) );
		}
	}
}
