/*
 * Stores and reads characteristic specs through Spring Data JPA, and puts a Spring cache in front
 * of most reads. Lookups by code, by id, by id plus type, and by table name plus code fill named
 * caches. Every write here empties all of those caches, plus the resourceSpec and businessSpec
 * caches, so no reader sees a stale spec.
 */
package com.ai.bss.characteristic.spec.repository;

import com.ai.bss.characteristic.spec.model.CharacteristicSpec;

import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface CharacteristicSpecRepository
		extends JpaRepository<CharacteristicSpec, Long>, JpaSpecificationExecutor {

	/**
	 * Shares the CharacteristicSpec cache with the id lookup, and the key is only the code
	 * argument.
	 */
	@Cacheable(cacheNames = { "CharacteristicSpec" }, key = "#p0")
    CharacteristicSpec findByCharSpecCode(String charSpecCode);

	@Cacheable(cacheNames = { "CharacteristicSpec" }, key = "#p0")
    CharacteristicSpec findByCharSpecId(Long charSpecId);
	
	/**
	 * The query matches a single type by equality. Results are cached under the id and type joined
	 * by an underscore, so id 7 with type "A" is stored under "7_A".
	 */
	@Cacheable(cacheNames = { "AssetCharacteristicSpec" }, key = "#p0+'_'+#p1")
	@Query(value = "FROM CharacteristicSpec WHERE charSpecId = ?1 AND charSpecType = ?2")
	CharacteristicSpec findByCharSpecIdAndCharSpecTypeIn(Long charSpecId, String charSpecType);

	/**
	 * Eviction runs after the save returns, so a failed save leaves every cache untouched.
	 * Clearing whole caches is needed because keys by code or table cannot be derived from one
	 * entity.
	 */
	@Caching(evict = { 
			@CacheEvict(value = "CharacteristicSpec", allEntries = true), 
			@CacheEvict(value = "CharacteristicSpecList", allEntries = true),
			@CacheEvict(value = "resourceSpec", allEntries = true),
			@CacheEvict(value = "AssetCharacteristicSpec", allEntries = true),
			@CacheEvict(value = "businessSpec", allEntries = true)})
	<S extends CharacteristicSpec> S save(S entity);
	
	@Caching(evict = { 
			@CacheEvict(value = "CharacteristicSpec", allEntries = true), 
			@CacheEvict(value = "CharacteristicSpecList", allEntries = true),
			@CacheEvict(value = "AssetCharacteristicSpec", allEntries = true),
			@CacheEvict(value = "resourceSpec", allEntries = true),
			@CacheEvict(value = "businessSpec", allEntries = true)})
	void deleteById(Long id);
	
	@Caching(evict = { 
			@CacheEvict(value = "CharacteristicSpec", allEntries = true), 
			@CacheEvict(value = "CharacteristicSpecList", allEntries = true),
			@CacheEvict(value = "resourceSpec", allEntries = true),
			@CacheEvict(value = "AssetCharacteristicSpec", allEntries = true),
			@CacheEvict(value = "businessSpec", allEntries = true)
		})
	<S extends CharacteristicSpec> List<S> saveAll(Iterable<S> entities);
	
	/**
	 * Cached in CharacteristicSpecList, apart from single-spec lookups. Table "T" and code "C" are
	 * stored under "T_C".
	 */
	@Cacheable(cacheNames = { "CharacteristicSpecList" }, key = "#p0+'_'+#p1")
    List<CharacteristicSpec> findCharacteristicSpecByTableNameAndCharSpecCode(String tableName, String charSpecCode);
    
    /**
     * Reads only the name column and is not cached, so each call queries the database.
     */
    @Query(value = "SELECT charSpecName FROM CharacteristicSpec WHERE charSpecId = ?1")
    String findCharSpecNameById(long characteristicSpecId);


}
