/*
 * Plain toggle for the randomizeBuildProps setting: all of its behavior comes from ToggleOption,
 * and this class supplies only the icon, title, summary and key.
 */
package app.cloner.features;

import com.ixletia.appcloner.R;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.DocumentationUrl;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

@Advanced
@FeatureFlag
@DocumentationUrl("https://docs.example/2019/01/12/randomize-build-props/")
@ClonerSetting
public class RandomizeBuildProps extends ToggleOption
{
    public RandomizeBuildProps()
    {
        super(R.drawable.ic_build_black_24dp, 
			  R.string.dup_0x7f1204e6 /*title*/, R.string.dup_0x7f1204e5 /*summary*/, 
              "randomizeBuildProps");
    }
    
}
