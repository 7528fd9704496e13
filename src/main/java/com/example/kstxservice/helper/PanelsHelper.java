/*
 * Flattens one panel entry into content items. A story, a photo gallery, each video and an audio
 * each become a HistoryMuseumPanelsContentEntity tagged with its ContentType. The list is then
 * ordered by that entity's own comparison.
 */
package com.example.kstxservice.helper;

import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity.ContentType;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PanelsHelper {

	public static ArrayList<HistoryMuseumPanelsContentEntity> getPanelsChildList(List<HistoryMuseumPanelsEntity> list , int position){
		ArrayList<HistoryMuseumPanelsContentEntity> listChild = new ArrayList<HistoryMuseumPanelsContentEntity>();
		// position must be a valid index, or list.get throws.
		HistoryMuseumPanelsEntity entity = list.get(position);
		HistoryMuseumPanelsContentEntity childEntity;
		
		// Story and gallery items are added only when their id is non-empty.
		if(!StrUtil.isEmpty(entity.getStory_id())){
			childEntity = new HistoryMuseumPanelsContentEntity();
			childEntity.setId(entity.getStory_id());
			childEntity.setTitle(entity.getStory_title());
			childEntity.setCover_photo(entity.getStory_cover());
			childEntity.setTypeEnum(ContentType.STORY);
			listChild.add(childEntity);
		}
		
		if(!StrUtil.isEmpty(entity.getGalary_id())){
			childEntity = new HistoryMuseumPanelsContentEntity();
			childEntity.setId(entity.getGalary_id());
			childEntity.setTitle(entity.getGalary_title());
			childEntity.setCover_photo(entity.getGalary_cover());
			childEntity.setTypeEnum(ContentType.PHOTO);
			listChild.add(childEntity);
		}
		
		// Adds one item per video, titled with the video description. For example, a story plus
		// two videos gives three items.
		if(entity.getVideo() != null && entity.getVideo().size() > 0){
			for(VideoEntity videoEntity : entity.getVideo()){
				childEntity = new HistoryMuseumPanelsContentEntity();
				childEntity.setId(videoEntity.getVideo_id());
				childEntity.setTitle(videoEntity.getVideo_desc());
				childEntity.setCover_photo(videoEntity.getVideo_cover_path());
				childEntity.setTypeEnum(ContentType.VIDEO);
				listChild.add(childEntity);
			}
		}
		
		// The audio item gets no cover photo.
		if(!StrUtil.isEmpty(entity.getAudio_id())){
			childEntity = new HistoryMuseumPanelsContentEntity();
			childEntity.setId(entity.getAudio_id());
			childEntity.setTitle(entity.getAudio_title());
			childEntity.setTypeEnum(ContentType.AUDIO);
			listChild.add(childEntity);
		}
		
		// The final order comes from the entity's compareTo, not the insertion order; an empty
		// list is returned as is.
		if(listChild.size() > 0){
			Collections.sort(listChild);
		}
		return listChild;
	}
}
