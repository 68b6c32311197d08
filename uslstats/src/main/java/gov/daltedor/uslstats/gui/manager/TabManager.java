/*
 * Runs the top-level tabbed pane as a single instance: each open file gets one tab holding the
 * inner pane of its FileManager, and there may also be a "Plots" tab with a panel built from
 * classes loaded by reflection from a configured jar. The `files` vector follows tab order and the
 * Plots tab is kept last, so a selected index maps straight to a file. stateChanged keeps
 * `selected` and the Interface menus in step with the selected tab, and most per-file queries and
 * view toggles go through `selected`. componentRemoved clears the bookkeeping when a file tab
 * closes. setPane must be called before tabs are added, since addTab and the listeners read
 * `pane`.
 */
package gov.daltedor.uslstats.gui.manager;

import gov.daltedor.uslstats.gui.forms.Interface;
import gov.daltedor.uslstats.io.DataFile;
import gov.daltedor.uslstats.util.Configuration;
import gov.daltedor.uslstats.util.Constants;
import gov.daltedor.uslstats.util.Utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabManager implements ChangeListener, ContainerListener
{
	/**
	 * The file of the selected tab; null when no tab is open or the Plots tab is selected.
	 */
	private File selected;
	private Class jpenoClass;
	private Class appletClass;
	private Class handlerClass;
	private Object handler;
	private Object jpeno;
	private Object applet;
	private Object reloaded;
	private Method _openplot;
	private Method getJpenoApplet;
	private Method addAppletToContainer;
	private Method reloadDataFileIfInFilePane;
	private boolean plotsVisible;
	private JTabbedPane pane;
	/**
	 * Same order as the file tabs, so files.get(i) is the file shown in tab i.
	 */
	private Vector<File> files = new Vector<File>( );
	private Hashtable<File, FileManager> managers = new Hashtable<File, FileManager>( );
	private static TabManager instance;

	/**
	 * Starts with no URLs; each reload makes a fresh loader, so the classes come from the jar as
	 * it is at that moment.
	 */
	private class JavapenoLoader extends URLClassLoader
	{
		public JavapenoLoader( )
		{
			super( new URL[ ] { } );
		}

		public void addJAR( File jar ) throws MalformedURLException
		{
			// Builds a "jar:file:...!/" URL that points at the root of the jar's contents.
			addURL( new URL( "jar", "", jar.toURI( ).toURL( ).toString( ) + "!/" ) );
		}
	}

	private TabManager( ) {}

	public boolean addTab( DataFile dFile )
	{
		JTabbedPane tab = new JTabbedPane();
		File file = dFile.getLocation( );

		// Inserting before a shown Plots tab keeps that tab last; example: two files plus Plots
		// make 3 tabs, and the new file goes to index 2.
		int index = plotsVisible ? pane.getTabCount( ) - 1 : pane.getTabCount( );

		FileManager manager = new FileManager( tab, dFile );

		if ( !manager.setInputVisible( ) )
		{
			return false;
		}

		// The file is registered before the tab is inserted and selected, because selecting fires
		// stateChanged, which looks the file up by tab index.
		files.add( file );
		managers.put(file, manager);

		pane.insertTab( Utilities.getTitleFromFilename( file ), null, tab, null, index );
		pane.setSelectedComponent( tab );
		tab.setFocusable( false );
		tab.addChangeListener( manager );
		tab.addContainerListener( manager );

		return true;
	}

	public boolean arePlotsVisible( )
	{
        return plotsVisible;
	}

	@Override
	public void componentAdded( ContainerEvent e )
	{
		if ( e.getChild( ) == jpeno )
		{
			Interface gui = Interface.getInstance( );

			plotsVisible = true;

			gui.enableViewPlots( true );
			gui.setViewPlotsSelected( true );
		}
	}

	@Override
	public void componentRemoved( ContainerEvent e )
	{
		if ( e.getChild( ) == jpeno )
		{
			Interface gui = Interface.getInstance( );

			plotsVisible = false;

			// The jpeno field is not cleared here, so the menu item stays enabled and the panel
			// can be shown again.
			gui.enableViewPlots( isJavapenoLoaded( ) );
			gui.setViewPlotsSelected( false );
		}
		else if (!files.isEmpty())
		{
			// The selection has already moved to another tab, so the closed file is found by its
			// pane, and the selection is taken again once it is gone.
			for ( File file : files ) if ( managers.get( file ).getPane( ) == e.getChild( ) ) selected = file;
			files.remove( selected );
			if (selected != null) managers.remove(selected);
			stateChanged( null );
		}
	}

	public DataFile getData( )
	{
		File file = getSelectedFile( );
		DataFile data = ( file != null )? managers.get( file ).getData( ) : null;

		return data;
	}

	public DataFile[] getAllData( )
	{
		// Filled in tab order.
		DataFile[] dFiles = new DataFile[files.size()];

		for ( int index = 0; index < dFiles.length; index++ )
		{
			dFiles[index] = managers.get( files.get( index ) ).getData( );
		}

		return dFiles;
	}

	public static TabManager getInstance( )
	{
		if ( instance == null ) instance = new TabManager( );

		return instance;
	}

	public FileManager getManager( )
	{
		return ( selected != null )? managers.get( selected ) : null;
	}

	public File getSelectedFile( )
	{
		return selected;
	}

	public JTabbedPane getTab( )
	{
		return ( selected != null )? getManager( ).getPane( ) : null;
	}

	public boolean isHtmlVisible( )
	{
		File file = getSelectedFile( );

		return ( file != null )? managers.get( file ).isHtmlVisible( ) : false;
	}

	public boolean isOutVisible( )
	{
		File file = getSelectedFile( );

		return ( file != null )? managers.get( file ).isOutVisible( ) : false;
	}

	public boolean isPltVisible( )
	{
		File file = getSelectedFile( );

		return ( file != null )? managers.get( file ).isPltVisible( ) : false;
	}

	public boolean isJavapenoLoaded( )
	{
		return ( jpeno != null );
	}

	/**
	 * Loads three classes named in Constants and looks up four methods by name and exact parameter
	 * types; any missing jar, class or method throws to the caller. The methods are made
	 * accessible so they can be invoked even if not public.
	 */
	public void reloadJavapeno( ) throws Exception
	{
		JavapenoLoader loader = new JavapenoLoader( );
		File location = Configuration.getInstance( ).getJavapenoLocation( );

		loader.addJAR( location );

    	jpenoClass = loader.loadClass( Constants.JAVAPENO_CLASS );
    	appletClass = loader.loadClass( Constants.JPENO_APPLET_CLASS );
		handlerClass = loader.loadClass( Constants.FILE_HANDLER_CLASS );
		handler = handlerClass.newInstance( );

		_openplot = handlerClass.getDeclaredMethod( "_openplot", new Class[] { URL.class, appletClass } );
		getJpenoApplet = jpenoClass.getDeclaredMethod( "getJpenoApplet" );
		addAppletToContainer = jpenoClass.getDeclaredMethod( "addAppletToContainer", new Class[] { Container.class, String.class, URL[ ].class, boolean.class } );
	    reloadDataFileIfInFilePane = appletClass.getDeclaredMethod( "reloadDataFileIfInFilePane", new Class[] { URL.class } );

		_openplot.setAccessible( true );
		getJpenoApplet.setAccessible( true );
		addAppletToContainer.setAccessible( true );
		reloadDataFileIfInFilePane.setAccessible( true );

		// A panel built from the previous jar does not work with these classes: it is dropped,
		// and the next plot asked for builds a new one.
		if ( jpeno != null )
		{
			if ( plotsVisible ) pane.remove( (Component)jpeno );
			jpeno = null;
		}
	}

	public void removeAll( )
	{
		// The lists are cleared before the tabs are removed, so the componentRemoved events that
		// follow skip the file lookup.
		if ( !files.isEmpty( ) )
		{
			files.clear( );
			managers.clear( );
			pane.removeAll( );
		}
	}

	public void removeTab( )
	{
		int index = pane.getSelectedIndex( );

		if ( index >= 0 )
		{
			// Only the tab is removed here; componentRemoved drops the file's bookkeeping.
			pane.remove( index );
		}
	}

	@SuppressWarnings("deprecation")
    public void setData( DataFile data )
	{
		if ( selected != null )
		{
			File file = data.getLocation( );
			// The manager is taken out under its old key and put back under the new file, keeping
			// its place in `files`.
			FileManager manager = managers.remove( selected );

			pane.setTitleAt( pane.getSelectedIndex(), Utilities.getTitleFromFilename( file ) );
			manager.setData( data );

			// The tab is keyed by the new file from now on, so the views opened for it find it.
			files.set( files.indexOf( selected ), file );
			managers.put( file, manager );
			selected = file;
			Interface.getInstance( ).setActionAnalyzeText( selected );

			// Views built from the previous data are closed.
			setPltVisible( false );
			setHtmlVisible( false );
			setOutVisible( false );
		}
	}

	public void setPane( JTabbedPane pane )
	{
		this.pane = pane;

		pane.addChangeListener( this );
		pane.addContainerListener( this );
	}

	public boolean setHtmlVisible( boolean visible )
	{
		return setHtmlVisible( selected, visible );
	}

	/**
	 * Returns false when the file is null or has no open tab.
	 */
	public boolean setHtmlVisible( File file, boolean visible )
	{
		if ( ( file != null ) && managers.containsKey( file ) )
		{
			return managers.get( file ).setHtmlVisible( visible );
		}

		return false;
	}

	public boolean setOutVisible( boolean visible )
	{
		return setOutVisible( selected, visible );
	}

	public boolean setOutVisible( File file, boolean visible )
	{
		if ( ( file != null ) && managers.containsKey( file ) )
		{
			return managers.get( file ).setOutVisible( visible );
		}

		return false;
	}

	public boolean setPltVisible( boolean visible )
	{
		return setPltVisible( selected, visible );
	}

	public boolean setPltVisible( File file, boolean visible )
	{
		if ( ( file != null ) && managers.containsKey( file ) )
		{
			return managers.get( file ).setPltVisible( visible );
		}

		return false;
	}

	@SuppressWarnings("deprecation")
	public boolean setPlotsVisible( boolean visible )
	{
		return setPlotsVisible( getData( ), visible );
	}

	@SuppressWarnings("deprecation")
	public boolean setPlotsVisible( DataFile data, boolean visible )
	{
		if ( visible && data != null )
		{
			try
			{
				// Example flow: the first call loads the jar and builds the panel with this URL; a
				// later call asks the applet to reload the URL, and if it reports false the
				// handler opens it as a new plot.
				URL url = data.getPlt( ).toURI( ).toURL( );

				if ( jpeno == null )
				{
					reloadJavapeno( );

					jpeno = jpenoClass.newInstance( );

					addAppletToContainer.invoke( jpeno, pane, "Plots", new URL[ ] { url }, true );
				}
				else
				{
					applet = getJpenoApplet.invoke( jpeno );
					reloaded = reloadDataFileIfInFilePane.invoke( applet, new Object[] { url } );
		
					if ( !( (Boolean)reloaded ) )
					{
						_openplot.invoke( handler, new Object[] { url, applet } );
					}
				}
			}
			catch( Exception e )
			{
				// On any failure the Plots tab is left as it is and false is returned.
				e.printStackTrace( );

				Utilities.handleException( new Exception( "Error loading " + data + ": " + e ) );
				
				return false;
			}
		}

		// The tab is only added or removed when its shown state differs from the request.
		if ( !visible && plotsVisible )
		{
        	 pane.remove( (Component)jpeno );
		}
		else if ( visible && !plotsVisible )
		{				
        	 pane.addTab( "Plots", (Component)jpeno );
        	 pane.setSelectedComponent( (Component)jpeno );
		}
		
		return true;
	}

	@Override
	public void stateChanged( ChangeEvent e )
	{
		Interface gui = Interface.getInstance( );
		int index = pane.getSelectedIndex( );

		if ( index < 0 )
		{
			// there are no open files

			selected = null;

			gui.setViewOutSelected( false );
			gui.setViewPltSelected( false );
			gui.setViewHtmlSelected( false );
			gui.setViewPlotsSelected( false );

			gui.enableClose( false );
			gui.enableViews( false );
			gui.enableActions( false );
		}
		else
		{
			// tab has been selected

			boolean jpenoSelected = ( index == files.size( ) );	

			selected = jpenoSelected? null : files.get( index );

			gui.enableClose( true );
			gui.enableViews( !jpenoSelected );
			gui.enableActions( !jpenoSelected );

			if ( !jpenoSelected )
			{
				// ignore Javapeno tab
	
				FileManager manager = managers.get( selected );

				gui.setViewOutSelected( manager.isOutVisible( ) );
				gui.setViewPltSelected( manager.isPltVisible( ) );
				gui.setViewHtmlSelected( manager.isHtmlVisible( ) );
			}
		}

		// Runs for every selection, with `selected` possibly null, and also when called with null
		// from componentRemoved, since the event is not read.
		gui.setActionAnalyzeText( selected );
		gui.enableViewPlots( isJavapenoLoaded( ) );
	}
}
