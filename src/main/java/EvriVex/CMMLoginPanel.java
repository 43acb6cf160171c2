/*
 * Hosts a CMMLoginUI at a fixed spot in a null-layout center area and passes preset and present
 * calls through to it.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CMMLoginPanel extends CMMUIPanel 
{
	public CMMLoginUI 	cmmLoginUI = new CMMLoginUI();

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();

	public CMMLoginPanel() 
	{
		try 
		{
			jbInit();
		}
		catch(Exception e) 
		{
			// Errors from jbInit are only printed, so the panel may be left partly built.
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		this.setLayout(borderLayout1);
		// With a null layout, the setBounds rectangle is the only thing that sizes and places the
		// login UI.
		jPanel2.setLayout(null);
		cmmLoginUI.setBounds(new Rectangle(100, 0, 420, 484));
		this.add(jPanel1, BorderLayout.NORTH);
		this.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(cmmLoginUI, null);
	}

	public void	preset(CMMSessionPanel	parentPanel,
					   JLabel			paramLabel)
	{
		super.preset(parentPanel, paramLabel);
		cmmLoginUI.preset(parentPanel, paramLabel);
		return;
	}
	
	public void present()
	{
		cmmLoginUI.present();
		return;
	}
	
	public void closePanel()
	{
		this.cmmSessionPanel = null;
		return;
	}
}
