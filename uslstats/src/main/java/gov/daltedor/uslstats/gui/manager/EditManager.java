/*
 * Tracks edits to one file's text area: it keeps a full undo history, binds Ctrl+Z and Ctrl+Y to
 * undo and redo, and counts net edits since the last save. The Undo and Redo actions set `last`
 * before they run, because the undo or redo fires document events that reach update through
 * insertUpdate or removeUpdate, which reads `last` and then resets it. When the count crosses
 * between zero and non-zero, the tab title gains or loses " *" and Save is enabled or disabled;
 * fileSaved resets the count.
 */
package gov.daltedor.uslstats.gui.manager;

import gov.daltedor.uslstats.gui.forms.Interface;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class EditManager implements DocumentListener
{
	/**
	 * Net edits since the last save: an undo subtracts one and any other document event adds one,
	 * so zero means the text matches the saved state.
	 */
	private int changes;
	private File file;
	private enum LastAction { UNDO, REDO, CHANGE };
	private boolean dirty;
	private Interface gui;
	private JTextArea area;
	/**
	 * Tells update which way the current document event goes; it is CHANGE except while an undo or
	 * redo is running.
	 */
	private LastAction last;
	private TabManager manager;
	private UndoManager um = new UndoManager( );

    public EditManager( JTextArea area, File file)
    {
    	gui = Interface.getInstance();
        last = LastAction.CHANGE;
        dirty = false;
        changes = 0;
        manager = TabManager.getInstance();
        this.file = file;
        this.area = area;
        // A negative limit leaves the number of kept edits unbounded, so undo can reach all the
        // way back to the text as loaded.
        um.setLimit( -1 );
        addListeners( );
    }

    public void changedUpdate( DocumentEvent e )
    {
    	// do nothing ...
    }

    /**
     * Retitles the tab at the selected index of the selected file's pane, so it relies on that tab
     * being this file's input tab.
     */
    public void fileSaved( )
    {
    	JTabbedPane pane = manager.getTab();
    	
    	if ( pane != null )
    	{
        	int index  = pane.getSelectedIndex();
        	dirty = false;
        	changes = 0;
        	
        	pane.setTitleAt( index, file.getName( ) );
        	gui.enableSave( false );
    	}
    }

    public File getInput( )
    {
    	return file;
    }

    public void insertUpdate( DocumentEvent e )
    {
    	update( );
    }

    public boolean isDirty( )
    {
    	return dirty;
    }

    public void removeUpdate( DocumentEvent e )
    {
    	update( );
    }

    public void setInput( File file )
    {
    	this.file = file;
    }

    private void addListeners( )
    {
        area.getDocument( ).addUndoableEditListener( new UndoableEditListener( )
        {
        	public void undoableEditHappened( UndoableEditEvent uee )
        	{
        		um.addEdit( uee.getEdit( ) );
        	}
        } );

        // Setting `last` before redo matters because redo fires document events synchronously, and
        // update must see REDO (counted as +1) rather than a fresh edit.
        area.getActionMap( ).put( "Redo", new AbstractAction( "Redo" )
        {
        	public void actionPerformed( ActionEvent evt )
        	{
        		try
        		{
        			if ( um.canRedo( ) )
        			{
        				last = LastAction.REDO;
        				um.redo( );
        			}
        		}
        		catch ( CannotRedoException e ) {}
        	}
        } );

        area.getActionMap( ).put( "Undo", new AbstractAction( "Undo" )
        {
        	public void actionPerformed( ActionEvent evt )
        	{
        		try
        		{
        			if ( um.canUndo( ) )
        			{
        				last = LastAction.UNDO;
        				um.undo( );
        			}
        		}
        		catch ( CannotUndoException e ) {}
        	}
        } );

        area.getInputMap( ).put( KeyStroke.getKeyStroke( "control Y" ), "Redo" );
        area.getInputMap( ).put( KeyStroke.getKeyStroke( "control Z" ), "Undo" );
    }

    @SuppressWarnings("deprecation")
	private void update( )
    {
        JTabbedPane pane = manager.getTab( );

        if ( pane != null )
        {
        	int index = pane.getSelectedIndex( );
        	// Example: type two characters (changes 2, dirty), then undo twice (1, then 0), and
        	// the title loses its star again.
        	changes += ( last == LastAction.UNDO )? -1 : 1;
        	// A new edit made after undoing past the save point drops the redo path back to it,
        	// so no later undo or redo returns to the saved text.
        	if ( last == LastAction.CHANGE && changes <= 0 ) changes = Integer.MIN_VALUE / 2;

        	// The title and Save button change only when the state flips, so further edits while
        	// dirty leave the title alone.
        	if ( changes == 0 && dirty )
        	{
        		dirty = false;

        		pane.setTitleAt( index, file.getName( ) );
                gui.enableSave( false );
        	}
        	else if ( changes != 0 && !dirty )
        	{
        		dirty = true;

                pane.setTitleAt( index, file.getName( ) + " *" );
                gui.enableSave( true );
        	}
        	
        	last = LastAction.CHANGE;
        }
    }
}
