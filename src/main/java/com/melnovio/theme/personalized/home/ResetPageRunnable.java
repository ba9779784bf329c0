/*
 * Resets the shared folder's paged view for whichever page is current when the runnable executes,
 * not when it was created.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolderPagedView;

public final class ResetPageRunnable implements Runnable
{
	private final SharedFolder folder;

	public ResetPageRunnable(SharedFolder folder)
	{
		this.folder = folder;
	}

	@Override
	public final void run()
	{
		SharedFolderPagedView v = this.folder.pagedView;
		v.resetPageState(v.getCurrentPage());
	}
}
