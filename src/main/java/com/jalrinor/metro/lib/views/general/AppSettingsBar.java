/*
 * Bottom sidebar with actions on the tile whose id is stored in TILE_MARKED: app info, shrink,
 * enlarge, unpin and background color. Each handler gets the activity's application, loads the
 * marked TileEntity from the tile table by that id and sends an analytics event. It then reads or
 * changes the row, and the changing actions end with the update broadcast. markChanged drives the
 * bar's visibility from the same property, and show hides the info action for tiles that are not
 * apps. A SQLTableException at any lookup is logged and ends that action's work on the tile.
 */
package com.jalrinor.metro.lib.views.general;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrinor.basic.network.sqllite.SQLTableException;
import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.gui.color.ColorPickerDialog;
import com.jalrinor.gui.utils.ApplicationUtils;
import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.data.MetroSQLDataSource;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.data.TileSQLTable;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.tile.home.IMarkListener;
import com.jalrinor.win8.lib.R;

public class AppSettingsBar extends SidebarView implements IMarkListener {

	private static final String TAG = LogHelper.makeLogTag(AppSettingsBar.class);
	private View appInfo;

	public AppSettingsBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppSettingsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppSettingsBar(Context context) {
		super(context);
	}

	@Override
	public synchronized void show() {
		super.show();

		AnalyticsManager.initializeAnalyticsTracker(getContext().getApplicationContext());
		AnalyticsManager.sendEvent("Sidebar", "Show", "Settingsbar", 0L);

		MetroHomeActivity activity = (MetroHomeActivity) getContext();
		MetroLauncherLibApplication application = (MetroLauncherLibApplication) activity.getApplication();
		MetroSQLDataSource datasource = application.getDatasource();
		TileSQLTable tileTable = datasource.getTileTable();
		try {
			TileEntity entity = tileTable.getDataByGID(RuntimeProperty.TILE_MARKED.get().getInt());
			long type = entity.getTType();
			// Only app tiles get the info action. Widgets and all other types hide it with GONE,
			// so it takes no space.
			switch ((int) type) {
			case TileEntity.TYPE_APP:
				appInfo.setVisibility(View.VISIBLE);
				break;
			default:
				appInfo.setVisibility(View.GONE);
				break;
			}
		} catch (SQLTableException e) {
			LogHelper.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	protected void initLayout() {
		// The bar starts hidden and appears only through show, for example when markChanged sees a
		// positive mark.
		hideImmediate();

		appInfo = findViewById(R.id.appbar_info);
		appInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				Context context = getContext();
				MetroHomeActivity activity = (MetroHomeActivity) context;
				MetroLauncherLibApplication application = (MetroLauncherLibApplication) activity.getApplication();
				TileSQLTable tileTable = application.getDatasource().getTileTable();
				TileEntity entity;

				try {
					// The mark is read again on every click rather than cached, so the action
					// applies to whichever tile is marked at the moment of the tap.
					entity = tileTable.getDataByGID(RuntimeProperty.TILE_MARKED.get().getInt());
					long type = entity.getTType();
					switch ((int) type) {
					case TileEntity.TYPE_APP:
						AnalyticsManager.initializeAnalyticsTracker(context.getApplicationContext());
						AnalyticsManager.sendEvent("Appsettings", "Info", entity.getTContent(), 0L);
						String tContent = entity.getTContent();
						ApplicationUtils.showInfo(context, tContent);
						break;
					// For tiles that are not apps the click has no effect, and no analytics event
					// is sent.
					default:
						break;
					}
				} catch (SQLTableException e) {
					Logger.e(TAG, e.getMessage(), e);
				}
			}
		});

		View smaller = findViewById(R.id.appbar_smaller);
		smaller.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				MetroHomeActivity activity = (MetroHomeActivity) getContext();
				MetroLauncherLibApplication application = (MetroLauncherLibApplication) activity.getApplication();
				TileSQLTable tileTable = application.getDatasource().getTileTable();

				try {
					TileEntity entity = tileTable.getDataByGID(RuntimeProperty.TILE_MARKED.get().getInt());

					AnalyticsManager.initializeAnalyticsTracker(getContext().getApplicationContext());
					AnalyticsManager.sendEvent("Appsettings", "Smaller", entity.getTContent(), 0L);
					Long size = entity.getSize();
					// Size never goes below 0: at 0 the row is left as it is, but the update
					// broadcast is still sent. Example: size 2 becomes 1 and is written back.
					if (size > 0) {
						entity.setSize((int) (size - 1));
						tileTable.updateData(entity);
					}

					Intent intent = new Intent();
					intent.setAction("com.example.win8.home.update");
					getContext().sendBroadcast(intent);
				} catch (SQLTableException e) {
					Logger.e(TAG, e.getMessage(), e);
				}
			}
		});

		View larger = findViewById(R.id.appbar_larger);
		larger.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				MetroHomeActivity activity = (MetroHomeActivity) getContext();
				MetroLauncherLibApplication application = (MetroLauncherLibApplication) activity.getApplication();
				TileSQLTable tileTable = application.getDatasource().getTileTable();

				try {
					TileEntity entity = tileTable.getDataByGID(RuntimeProperty.TILE_MARKED.get().getInt());

					AnalyticsManager.initializeAnalyticsTracker(getContext().getApplicationContext());
					AnalyticsManager.sendEvent("Appsettings", "Larger", entity.getTContent(), 0L);
					Long size = entity.getSize();
					size++;
					// Only sizes above 3 after the increment are clamped, to the last index of
					// TileEntity.widths. Example: 3 becomes 4, and if widths has 4 entries, min(4,
					// 3) brings it back to 3.
					if (size > 3) {
						size = (long) Math.min(size, TileEntity.widths.length - 1);
					}
					// Unlike shrinking, enlarging writes the row on every click, even when the
					// clamp leaves the size unchanged.
					entity.setSize(size.intValue());
					tileTable.updateData(entity);

					Intent intent = new Intent();
					intent.setAction("com.example.win8.home.update");
					getContext().sendBroadcast(intent);
				} catch (SQLTableException e) {
					Logger.e(TAG, e.getMessage(), e);
				}
			}
		});

		View unpin = findViewById(R.id.appbar_unpin);
		unpin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				MetroHomeActivity activity = (MetroHomeActivity) getContext();
				MetroLauncherLibApplication application = (MetroLauncherLibApplication) activity.getApplication();
				TileSQLTable tileTable = application.getDatasource().getTileTable();

				try {
					TileEntity entity = tileTable.getDataByGID(RuntimeProperty.TILE_MARKED.get().getInt());
					AnalyticsManager.initializeAnalyticsTracker(getContext().getApplicationContext());
					AnalyticsManager.sendEvent("Appsettings", "Unpin", entity.getTContent(), 0L);
					// The row for the marked tile is removed from the tile table; a widget's id is freed.
					tileTable.removeData(entity);
					if (entity.getTType() == TileEntity.TYPE_WIDGET) {
						// For widget tiles the content must parse as the integer app widget id.
						// That id is released from the activity's widget host after the row is
						// removed.
						activity.getAppWidgetHost().deleteAppWidgetId(Integer.parseInt(entity.getTContent()));
					}

					Intent intent = new Intent();
					intent.setAction("com.example.win8.home.update");
					getContext().sendBroadcast(intent);
				} catch (SQLTableException e) {
					Logger.e(TAG, e.getMessage(), e);
				}

				// The bar hides after every unpin attempt, including when the lookup failed.
				hide();
			}
		});

		View color = findViewById(R.id.appbar_color);
		color.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				MetroHomeActivity activity = (MetroHomeActivity) getContext();
				MetroLauncherLibApplication application = (MetroLauncherLibApplication) activity.getApplication();				
				try {
					final TileSQLTable tileTable = application.getDatasource().getTileTable();
					final TileEntity entity = tileTable.getDataByGID(RuntimeProperty.TILE_MARKED.get().getInt());
					AnalyticsManager.initializeAnalyticsTracker(getContext().getApplicationContext());
					AnalyticsManager.sendEvent("Appsettings", "Color", entity.getTContent(), 0L);
					
					// Opaque black is the starting color when the tile has no background or the
					// stored text does not parse as an integer. Any error from the parse is
					// swallowed.
					Integer color = 0xff000000;
					if (!TextUtils.isEmpty(entity.getBackground())) {
						try {
							// Backgrounds are stored as the decimal string of an ARGB int, which
							// is the same form onColorChanged writes.
							color = Integer.valueOf(entity.getBackground());
						} catch (Throwable t) {
		
						}
					}
		
					ColorPickerDialog dialog = new ColorPickerDialog(getContext(), color);
					// The alpha slider lets the chosen color carry transparency, which is stored
					// as part of the int.
					dialog.setAlphaSliderVisible(true);
					dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
						@Override
						public void onColorChanged(final int currentColor) {
							entity.setBackground(String.valueOf(currentColor));
							tileTable.updateData(entity);
							// 0xffffffff is -1 as an int, and markChanged treats that as no mark,
							// because only positive values show the bar.
							RuntimeProperty.TILE_MARKED.get().setInt(0xffffffff);
		
							Intent intent = new Intent();
							intent.setAction("com.example.win8.home.update");
							getContext().sendBroadcast(intent);
						}
		
					});
					dialog.show();
				} catch (SQLTableException e) {
					Logger.e(TAG, e.getMessage(), e);
				}
			}
		});

		// The background takes the stored system color here. onVisibilityChanged sets it again on
		// the inherited view at each visibility change.
		setBackgroundColor(RuntimeProperty.SYSTEM_COLOR.get().getInt());
	}

	@Override
	protected String getMovingDirection() {
		return "y";
	}

	@Override
	protected SidebarDirection getSidebarDirection() {
		return SidebarDirection.BOTTOM;
	}

	@Override
	protected View inflateLayout(final LayoutInflater factory) {
		return factory.inflate(R.layout.view_main_appbar, this);
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	protected void onVisibilityChanged(final View changedView, final int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		view.setBackgroundColor(RuntimeProperty.SYSTEM_COLOR.get().getInt());
	}

	@Override
	public void markChanged() {
		// Positive ids show the bar. Zero and negative values, such as the -1 written after a
		// color change, hide it.
		int value = RuntimeProperty.TILE_MARKED.get().getInt();

		if (value > 0) {
			show();
		} else {
			hide();
		}
	}
}
