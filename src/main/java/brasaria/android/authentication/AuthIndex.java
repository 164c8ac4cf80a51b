/*
 * Shows the authentication start screen and turns each of its three buttons into a state change:
 * quick start, register or login. The layout is set before the buttons are looked up, since
 * findViewById needs it. The screen sends no requests itself and leaves all further work to
 * whatever handles the new state.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import brasaria.android.charging.Brasaria_GetResId;

/**
 * 认证首页
 */
public class AuthIndex extends AuthActionImpl implements IAuthAction{

	public void init(Activity activity, UserData user){
		super.init(activity, user);
		activity.setContentView(Brasaria_GetResId.GetId(activity, "brasaria_authentication_index", "layout"));
		initComponent();
	}
	
	private void initComponent(){
		Button beginGameBtn = (Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "beginGameInIndex", "id"));
		beginGameBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				setState(AuthenticateConfig.STATE_STARTQUICKLY);
			}
		});
		Button registerBtn = (Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "registerInIndex", "id"));
		registerBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				setState(AuthenticateConfig.STATE_REGISTER);
			}
		});	
		Button loginBtn = (Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "loginInIndex", "id"));
		loginBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				setState(AuthenticateConfig.STATE_LOGIN);
			}
		});	
	}	
}
